/*
 * Registers the monkey entity type. Its builder comes from Platform.mobBuilder, which records
 * attributes and spawn rules against the key passed into the registration factory.
 */
package me.dortetia.cheeky.monkeys.registry;

import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.platform.Platform;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ModEntities {

	/**
	 * mobBuilder is called inside the factory because it needs the key being registered. The
	 * hitbox is 0.5 wide by 0.7 tall, with eyes at 0.55, and build(key) stamps the type with that
	 * same key.
	 */
	public static final Supplier<EntityType<MonkeyEntity>> MONKEY = Platform.INSTANCE.register(Registries.ENTITY_TYPE, "monkey", (ResourceKey<EntityType<?>> key) -> Platform.INSTANCE
			.mobBuilder(MonkeyEntity::new, MobCategory.CREATURE, MonkeyEntity::createAttributes,
					SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, MonkeyEntity::checkMonkeySpawnRules)
			.sized(0.5F, 0.7F).eyeHeight(0.55F).clientTrackingRange(10).build(key));

	private ModEntities() {
	}

	public static void init() {
		// triggers static initialization of the deferred registrations above
	}
}
