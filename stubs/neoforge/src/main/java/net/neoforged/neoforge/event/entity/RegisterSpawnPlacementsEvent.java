// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: mods set, or combine with, an entity type's spawn placement.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;

public class RegisterSpawnPlacementsEvent extends Event {
	/** REPLACE sets the placement; AND and OR combine the predicate with the one already registered, keeping its placement and heightmap. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placementType, Heightmap.Types heightmap,
											SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		SpawnPlacements.Data old = SpawnPlacements.get(type);
		if (operation == Operation.REPLACE || old == null) {
			SpawnPlacements.register(type, placementType, heightmap, predicate);
			return;
		}
		SpawnPlacements.SpawnPredicate<T> first = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
		SpawnPlacements.register(type, old.placement(), old.heightmap(), operation == Operation.AND
				? (t, level, reason, pos, random) -> first.test(t, level, reason, pos, random) && predicate.test(t, level, reason, pos, random)
				: (t, level, reason, pos, random) -> first.test(t, level, reason, pos, random) || predicate.test(t, level, reason, pos, random));
	}

	public enum Operation {
		OR,
		AND,
		REPLACE
	}
}
