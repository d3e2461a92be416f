// Stand-in for Minecraft's DefaultRandomPos: random ground spots around a mob, inside its home if it has one.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class DefaultRandomPos {
	private DefaultRandomPos() {
	}

	public static @Nullable Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
		return find(mob, horizontal, vertical, mob.getRandom().nextFloat() * 360.0F, 180.0F);
	}

	/** A spot on the side of the mob facing away from the point. */
	public static @Nullable Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
		Vec3 away = mob.position().subtract(awayFrom);
		float yaw = (float) (Mth.atan2(away.z, away.x) * Mth.RAD_TO_DEG) - 90.0F;
		return find(mob, horizontal, vertical, yaw, 90.0F);
	}

	/** Ten tries at a standable spot within the range, in a direction up to spread degrees off the heading. */
	private static @Nullable Vec3 find(PathfinderMob mob, int horizontal, int vertical, float heading, float spread) {
		for (int attempt = 0; attempt < 10; attempt++) {
			float yaw = (heading + (mob.getRandom().nextFloat() * 2 - 1) * spread) * Mth.DEG_TO_RAD;
			double distance = 1 + mob.getRandom().nextDouble() * (horizontal - 1);
			double x = mob.getX() - Mth.sin(yaw) * distance;
			double z = mob.getZ() + Mth.cos(yaw) * distance;
			for (int dy = vertical; dy >= -vertical; dy--) {
				BlockPos pos = BlockPos.containing(x, mob.getY() + dy, z);
				if (PathNavigation.isStandable(mob.level(), pos) && mob.isWithinHome(pos)) {
					return Vec3.atBottomCenterOf(pos);
				}
			}
		}
		return null;
	}
}
