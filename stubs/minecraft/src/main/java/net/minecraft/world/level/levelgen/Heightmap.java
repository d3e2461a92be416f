// Stand-in for Minecraft's Heightmap: which blocks count when finding the top of a column.
package net.minecraft.world.level.levelgen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft, motion blocking is judged by water and replaceability, not by blocksMotion.
 */
public final class Heightmap {
	private Heightmap() {
	}

	public enum Types {
		WORLD_SURFACE,
		OCEAN_FLOOR,
		MOTION_BLOCKING,
		MOTION_BLOCKING_NO_LEAVES;

		public boolean counts(BlockState state) {
			return switch (this) {
				case WORLD_SURFACE -> !state.isAir();
				case OCEAN_FLOOR -> !state.isAir() && state.getFluidState().isEmpty() && !state.canBeReplaced();
				case MOTION_BLOCKING -> !state.getFluidState().isEmpty() || !state.canBeReplaced();
				case MOTION_BLOCKING_NO_LEAVES -> (!state.getFluidState().isEmpty() || !state.canBeReplaced()) && !state.is(BlockTags.LEAVES);
			};
		}
	}
}
