package me.dortetia.cheeky.monkeys.entity.ai;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;

import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;

/**
 * Follows the tamed owner. Only active in follow modes (follow / gather) and while the monkey isn't
 * in scripted movement.
 */
public class MonkeyFollowOwnerGoal extends FollowOwnerGoal {
    private final MonkeyEntity monkey;

    public MonkeyFollowOwnerGoal(
            final MonkeyEntity monkey,
            final double speed,
            final float startDistance,
            final float stopDistance
    ) {
        super(monkey, speed, startDistance, stopDistance);
        this.monkey = monkey;
    }

    @Override
    public boolean canUse() {
        // Leaving FOLLOW or GATHER, or entering scripted movement, blocks starting here and also
        // ends an ongoing follow in canContinueToUse.
        return monkey.getPetMode().followsOwner() && !monkey.isScriptedMovement() && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        return monkey.getPetMode().followsOwner() && !monkey.isScriptedMovement() && super.canContinueToUse();
    }
}
