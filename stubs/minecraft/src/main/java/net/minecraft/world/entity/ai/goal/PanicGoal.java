// Stand-in for Minecraft's PanicGoal: runs to a random spot nearby after being hurt.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private Vec3 target = Vec3.ZERO;

	public PanicGoal(PathfinderMob mob, double speedModifier) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	protected boolean shouldPanic() {
		return mob.getLastHurtByMob() != null;
	}

	@Override
	public boolean canUse() {
		// Minecraft's goal also panics while the mob is on fire or freezing; the stub checks only
		// the last attacker.
		if (!shouldPanic()) {
			return false;
		}
		Vec3 pos = DefaultRandomPos.getPos(mob, 5, 4);
		if (pos == null) {
			return false;
		}
		target = pos;
		return true;
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(target.x, target.y, target.z, speedModifier);
	}

	@Override
	public boolean canContinueToUse() {
		return !mob.getNavigation().isDone();
	}
}
