// Stand-in for GeckoLib's AnimationController: asks its handler for an animation each frame, plays triggered ones, keeps time and speed.
package com.geckolib.animation;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public class AnimationController<T extends GeoEntity> {
	private final String name;
	private final AnimationStateHandler<T> handler;
	private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
	private @Nullable RawAnimation triggeredAnimation;
	private @Nullable RawAnimation currentAnimation;
	private @Nullable String currentStage;
	private double animationSpeed = 1;
	/** Ticks played of the current animation, at its speed. */
	private double animationTicks;
	private double lastTick = Double.NaN;

	/** Transitions are not blended: nothing is drawn. */
	public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
		this.name = name;
		this.handler = handler;
	}

	public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
		triggerableAnimations.put(animName, animation);
		return this;
	}

	public void tryTriggerAnimation(String animName) {
		RawAnimation animation = triggerableAnimations.get(animName);
		if (animation != null) {
			triggeredAnimation = animation;
			currentAnimation = null;
		}
	}

	public void setAnimation(RawAnimation animation) {
		if (!animation.equals(currentAnimation)) {
			currentAnimation = animation;
			animationTicks = 0;
		}
	}

	/** One frame at the given tick; lengths are the seconds of each animation in the model's animation file. */
	public void process(T animatable, GeoRenderState renderState, double tick, Map<String, Double> lengths) {
		animationTicks += Double.isNaN(lastTick) ? 0 : (tick - lastTick) * animationSpeed;
		lastTick = tick;
		if (triggeredAnimation != null) {
			setAnimation(triggeredAnimation);
		} else if (handler.handle(new AnimationTest<>(renderState, this)) == PlayState.STOP) {
			currentAnimation = null;
		}
		currentStage = null;
		if (currentAnimation != null) {
			double seconds = animationTicks / 20;
			for (RawAnimation.Stage stage : currentAnimation.getAnimationStages()) {
				Double length = lengths.get(stage.animationName());
				if (length == null) {
					throw new IllegalStateException("Unable to find animation: " + stage.animationName() + " for " + animatable);
				}
				if (currentStage == null && (stage.loopType() != RawAnimation.LoopType.PLAY_ONCE || seconds < length)) {
					currentStage = stage.animationName();
				}
				seconds -= length;
			}
			if (currentStage == null) {
				triggeredAnimation = null;
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setAnimationSpeed(double speed) {
		animationSpeed = speed;
	}

	public double getAnimationSpeed() {
		return animationSpeed;
	}

	/** The animation of the stage playing now, or null when none is. */
	public @Nullable String getCurrentAnimationName() {
		return currentStage;
	}

	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoEntity> {
		PlayState handle(AnimationTest<A> test);
	}
}
