/*
 * Keeps an untamed monkey near other untamed monkeys. canUse averages the positions of those
 * within 24 blocks of its bounding box and stores the centre, and start and canContinueToUse reuse
 * that stored centre. The monkey walks there only when it is more than 8 blocks away, and stops
 * within 4 blocks or when navigation ends.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.EnumSet;
import java.util.List;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Untamed monkeys roam around in a troop - when a monkey gets too far from the rest it trots back to
 * the middle of the group.
 */
public class MonkeyTroopGoal extends Goal {

	private static final double TROOP_RANGE = 24;
	private static final double MAX_SPREAD = 8;
	private static final double CLOSE_ENOUGH = 4;
	private static final int CHECK_INTERVAL = 40;

	private final MonkeyEntity monkey;
	private Vec3 troopCentre = Vec3.ZERO;
	private int nextCheck;

	public MonkeyTroopGoal(MonkeyEntity monkey) {
		this.monkey = monkey;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (monkey.tickCount < nextCheck || monkey.isTame() || monkey.isScriptedMovement() || !monkey.onGround()) {
			return false;
		}
		// The next check comes 40 to 79 ticks later, so the entity scan does not run every tick.
		nextCheck = monkey.tickCount + CHECK_INTERVAL + monkey.getRandom().nextInt(CHECK_INTERVAL);

		List<MonkeyEntity> troop = monkey.level().getEntitiesOfClass(
				MonkeyEntity.class,
				monkey.getBoundingBox().inflate(TROOP_RANGE),
				other -> other != monkey && !other.isTame()
		);
		// Returning here also keeps the average below from dividing by zero.
		if (troop.isEmpty()) {
			return false;
		}

		Vec3 sum = Vec3.ZERO;
		for (MonkeyEntity other : troop) {
			sum = sum.add(other.position());
		}
		// Two neighbours at x=0 and x=20 give a centre at x=10.
		this.troopCentre = sum.scale(1.0 / troop.size());
		return monkey.position().distanceTo(troopCentre) > MAX_SPREAD;
	}

	@Override
	public boolean canContinueToUse() {
		// The centre is not recomputed while walking, so a troop that moves on is chased to where
		// it was.
		return !monkey.getNavigation().isDone() && monkey.position().distanceTo(troopCentre) > CLOSE_ENOUGH;
	}

	@Override
	public void start() {
		monkey.getNavigation().moveTo(troopCentre.x, troopCentre.y, troopCentre.z, 1.1);
	}

	@Override
	public void stop() {
		monkey.getNavigation().stop();
	}

}
