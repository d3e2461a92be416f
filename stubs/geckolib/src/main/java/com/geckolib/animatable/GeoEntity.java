// Stand-in for GeckoLib's GeoEntity: an entity with animation controllers and animations triggered by name.
package com.geckolib.animatable;

import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

import net.minecraft.world.entity.Entity;

public interface GeoEntity {
	void registerControllers(AnimatableManager.ControllerRegistrar controllers);

	AnimatableInstanceCache getAnimatableInstanceCache();

	/** On the server GeckoLib sends this to the clients; here the entity's own manager takes it. */
	default void triggerAnim(String controllerName, String animName) {
		getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).triggerAnim(controllerName, animName);
	}
}
