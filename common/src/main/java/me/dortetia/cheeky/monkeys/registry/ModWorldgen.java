package me.dortetia.cheeky.monkeys.registry;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * The placed feature comes from data, so BANANA_BUNCHES must match a data pack entry.
 * MONKEY_MIN_GROUP must stay no greater than MONKEY_MAX_GROUP.
 */
public final class ModWorldgen {

	/** Registry key of the banana bunch placed feature. */
	public static final ResourceKey<PlacedFeature> BANANA_BUNCHES = ResourceKey.create(Registries.PLACED_FEATURE, CheekyMonkeys.id("banana_bunches"));

	/** Spawn weight for monkeys. */
	public static final int MONKEY_SPAWN_WEIGHT = 60;
	/** Smallest monkey troop rolled when a group spawns. */
	public static final int MONKEY_MIN_GROUP = 3;
	/** Largest monkey troop rolled when a group spawns. */
	public static final int MONKEY_MAX_GROUP = 5;

	/** Spawn weight for snow monkeys. */
	public static final int SNOW_MONKEY_SPAWN_WEIGHT = 12;

	private ModWorldgen() {
	}
}
