// Stand-in for Minecraft's Goal: one behaviour a mob's goal selector starts, ticks and stops.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
	private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

	public abstract boolean canUse();

	public boolean canContinueToUse() {
		return canUse();
	}

	public boolean isInterruptable() {
		return true;
	}

	public void start() {
	}

	public void stop() {
	}

	public boolean requiresUpdateEveryTick() {
		return false;
	}

	public void tick() {
	}

	public void setFlags(EnumSet<Flag> flags) {
		this.flags = EnumSet.copyOf(flags);
	}

	public EnumSet<Flag> getFlags() {
		return flags;
	}

	/** Goals are polled every other tick, so a delay in ticks is halved when counted in polls. */
	protected int adjustedTickDelay(int ticks) {
		return requiresUpdateEveryTick() ? ticks : reducedTickDelay(ticks);
	}

	protected static int reducedTickDelay(int ticks) {
		return Math.max(1, (ticks + 1) / 2);
	}

	public enum Flag {
		MOVE, LOOK, JUMP, TARGET
	}
}
