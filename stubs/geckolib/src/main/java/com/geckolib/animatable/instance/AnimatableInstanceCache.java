// Stand-in for GeckoLib's AnimatableInstanceCache: one animation manager per instance id.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Concrete in this stub; GeckoLib's AnimatableInstanceCache is abstract.
 */
public class AnimatableInstanceCache {
	private final GeoEntity animatable;
	private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

	public AnimatableInstanceCache(GeoEntity animatable) {
		this.animatable = animatable;
	}

	public AnimatableManager<?> getManagerForId(long id) {
		return managers.computeIfAbsent(id, key -> new AnimatableManager<>(animatable));
	}
}
