// Stand-in for Minecraft's GoalSelector: runs goals by priority; a running goal holds its flags until a lower number interrupts it.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
	private final List<WrappedGoal> goals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private int tickCount;

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
	}

	public void tick() {
		// The stub alternates by itself, starting goals on every other call; in Minecraft, tick()
		// always starts goals and ticks every running one, and the mob calls
		// tickRunningGoals(false) on the ticks between.
		boolean poll = tickCount++ % 2 == 0;
		for (WrappedGoal wrapped : goals) {
			if (wrapped.isRunning() && !wrapped.getGoal().canContinueToUse()) {
				stop(wrapped);
			}
		}
		if (poll) {
			goals.stream().sorted((a, b) -> Integer.compare(a.priority, b.priority)).forEach(wrapped -> {
				if (!wrapped.isRunning() && canReplaceAll(wrapped) && wrapped.getGoal().canUse()) {
					for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
						WrappedGoal holder = lockedFlags.get(flag);
						if (holder != null) {
							stop(holder);
						}
						lockedFlags.put(flag, wrapped);
					}
					wrapped.running = true;
					wrapped.getGoal().start();
				}
			});
		}
		for (WrappedGoal wrapped : goals) {
			if (wrapped.isRunning() && (poll || wrapped.getGoal().requiresUpdateEveryTick())) {
				wrapped.getGoal().tick();
			}
		}
	}

	/** Every flag the goal needs is free, or held by a later goal that may be interrupted. */
	private boolean canReplaceAll(WrappedGoal candidate) {
		for (Goal.Flag flag : candidate.getGoal().getFlags()) {
			WrappedGoal holder = lockedFlags.get(flag);
			if (holder != null && (holder.priority <= candidate.priority || !holder.getGoal().isInterruptable())) {
				return false;
			}
		}
		return true;
	}

	private void stop(WrappedGoal wrapped) {
		wrapped.running = false;
		wrapped.getGoal().stop();
		lockedFlags.values().removeIf(holder -> holder == wrapped);
	}

	public static final class WrappedGoal {
		private final int priority;
		private final Goal goal;
		private boolean running;

		WrappedGoal(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}

		public Goal getGoal() {
			return goal;
		}

		public boolean isRunning() {
			return running;
		}
	}
}
