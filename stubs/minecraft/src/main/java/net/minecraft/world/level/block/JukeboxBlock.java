// Stand-in for Minecraft's JukeboxBlock: when a record starts or stops, living entities nearby are told.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class JukeboxBlock extends Block {
	public JukeboxBlock(Properties properties) {
		super(properties);
	}

	/** Starts or stops the record in the jukebox at pos, telling every living entity within 3 blocks. */
	public static void setRecordPlaying(Level level, BlockPos pos, boolean playing) {
		AABB around = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1).inflate(3.0);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, around)) {
			entity.setRecordPlayingNearby(pos, playing);
		}
	}
}
