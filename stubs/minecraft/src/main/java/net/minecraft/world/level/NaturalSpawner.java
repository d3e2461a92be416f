// Stand-in for Minecraft's NaturalSpawner: one spawn attempt of a category at a position, from the biome's weighted entries.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class NaturalSpawner {
	private NaturalSpawner() {
	}

	/** Picks an entry by weight, then spawns a group of min to max within two blocks of pos where the spawn rules pass; returns how many spawned. */
	public static int spawnCategoryForPosition(MobCategory category, ServerLevel level, BlockPos pos) {
		List<MobSpawnSettings.SpawnerData> entries = level.getBiome(pos).value().spawns(category);
		if (entries.isEmpty()) {
			return 0;
		}
		RandomSource random = level.getRandom();
		int roll = random.nextInt(entries.stream().mapToInt(MobSpawnSettings.SpawnerData::weight).sum());
		MobSpawnSettings.SpawnerData entry = entries.getFirst();
		for (MobSpawnSettings.SpawnerData candidate : entries) {
			entry = candidate;
			roll -= candidate.weight();
			if (roll < 0) {
				break;
			}
		}
		int size = random.nextIntBetweenInclusive(entry.minCount(), entry.maxCount());
		SpawnGroupData group = null;
		int spawned = 0;
		for (int i = 0; i < size; i++) {
			BlockPos at = pos.offset(random.nextInt(5) - 2, 0, random.nextInt(5) - 2);
			if (!SpawnPlacements.checkSpawnRules(entry.type(), level, EntitySpawnReason.NATURAL, at, random)) {
				continue;
			}
			Entity entity = entry.type().create(level, EntitySpawnReason.NATURAL);
			if (entity == null) {
				continue;
			}
			entity.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
			if (entity instanceof Mob mob) {
				group = mob.finalizeSpawn(level, new DifficultyInstance(1.0F), EntitySpawnReason.NATURAL, group);
			}
			level.addFreshEntity(entity);
			spawned++;
		}
		return spawned;
	}
}
