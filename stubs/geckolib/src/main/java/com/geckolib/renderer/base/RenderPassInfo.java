// Stand-in for GeckoLib's RenderPassInfo: one frame of a model, its render state, texture, scale, bones and controllers.
package com.geckolib.renderer.base;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;

import net.minecraft.resources.Identifier;

public class RenderPassInfo<R extends GeoRenderState> {
	private final R renderState;
	private final Identifier texture;
	private final AnimatableManager<?> manager;
	private final BoneSnapshots bones = new BoneSnapshots();
	private float widthScale = 1;
	private float heightScale = 1;

	public RenderPassInfo(R renderState, Identifier texture, AnimatableManager<?> manager) {
		this.renderState = renderState;
		this.texture = texture;
		this.manager = manager;
	}

	public R renderState() {
		return renderState;
	}

	public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
	}

	public Identifier texture() {
		return texture;
	}

	public BoneSnapshots bones() {
		return bones;
	}

	/** Scales the model, as GeckoLib does on the pose stack. */
	public void scale(float width, float height) {
		// The factors only accumulate in these fields; nothing is transformed, whereas GeckoLib
		// scales the pose stack it renders with.
		widthScale *= width;
		heightScale *= height;
	}

	public float widthScale() {
		return widthScale;
	}

	public float heightScale() {
		return heightScale;
	}

	public AnimationController<?> controller(String name) {
		return manager.getAnimationControllers().get(name);
	}
}
