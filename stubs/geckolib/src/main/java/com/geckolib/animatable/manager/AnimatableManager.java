// Stand-in for GeckoLib's AnimatableManager: the controllers an animatable registered, by name.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimatableManager<T extends GeoEntity> {
	private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

	/** Asks the animatable for its controllers, once. */
	public AnimatableManager(T animatable) {
		animatable.registerControllers(new ControllerRegistrar(this));
	}

	public Map<String, AnimationController<?>> getAnimationControllers() {
		return controllers;
	}

	public void triggerAnim(String controllerName, String animName) {
		// A null controller name finds nothing here, whereas GeckoLib then tries the animation on
		// each controller.
		AnimationController<?> controller = controllers.get(controllerName);
		if (controller != null) {
			controller.tryTriggerAnimation(animName);
		}
	}

	public record ControllerRegistrar(AnimatableManager<?> manager) {
		public ControllerRegistrar add(AnimationController<?>... controllers) {
			for (AnimationController<?> controller : controllers) {
				manager.controllers.put(controller.getName(), controller);
			}
			return this;
		}
	}
}
