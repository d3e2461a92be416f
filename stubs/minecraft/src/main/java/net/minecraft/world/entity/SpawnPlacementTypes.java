// Stand-in for Minecraft's SpawnPlacementTypes: on the ground means a sturdy block below and room above.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;

public final class SpawnPlacementTypes {
	public static final SpawnPlacementType ON_GROUND = (level, pos, type) ->
			level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
					&& level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
					&& level.getBlockState(pos).getFluidState().isEmpty()
					&& level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();

	private SpawnPlacementTypes() {
	}
}
