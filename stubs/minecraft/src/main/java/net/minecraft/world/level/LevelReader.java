// Stand-in for Minecraft's LevelReader: blocks plus biomes, light and heights.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	Holder<Biome> getBiome(BlockPos pos);

	/** Light from 0 to 15, less the given darkening. */
	int getRawBrightness(BlockPos pos, int darken);

	/** The y just above the highest block of the column that the heightmap counts. */
	int getHeight(Heightmap.Types type, int x, int z);
}
