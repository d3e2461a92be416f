// Stand-in for GeckoLib's AnimationTest: what a controller's handler sees of the frame, and how it sets the animation.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

public class AnimationTest<T extends GeoEntity> {
	private final GeoRenderState renderState;
	private final AnimationController<T> controller;

	public AnimationTest(GeoRenderState renderState, AnimationController<T> controller) {
		this.renderState = renderState;
		this.controller = controller;
	}

	public <D> D getDataOrDefault(DataTicket<D> ticket, D defaultValue) {
		return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
	}

	public void setControllerSpeed(float speed) {
		controller.setAnimationSpeed(speed);
	}

	public PlayState setAndContinue(RawAnimation animation) {
		controller.setAnimation(animation);
		return PlayState.CONTINUE;
	}

	public boolean isMoving() {
		return getDataOrDefault(DataTickets.IS_MOVING, false);
	}
}
