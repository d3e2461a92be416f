/*
 * Now and then makes an idle, grounded monkey leap to a spot chosen by TreeSpots.findHop. canUse
 * passes on a random roll against reducedTickDelay(500) and stores the spot. start launches leapTo
 * at the bottom center of that block. The goal lasts while the monkey is gliding and cannot be
 * interrupted.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.EnumSet;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyState;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Idle monkeys on the ground now and then leap to a nearby spot picked by {@link TreeSpots#findHop}.
 */
public class MonkeyHopGoal extends Goal {
    private static final int AVERAGE_INTERVAL_TICKS = 500;
    private final MonkeyEntity monkey;
    private BlockPos landing = BlockPos.ZERO;

    public MonkeyHopGoal(final MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (!monkey.onGround() || monkey.isScriptedMovement() || monkey.isInSittingPose() || monkey.isEmoting()) {
            return false;
        }
        if (monkey.getState() != MonkeyState.IDLE) {
            return false;
        }
        // Each poll has a 1 in reducedTickDelay(500) chance, so hops happen only now and then
        // rather than at every idle moment.
        if (monkey.getRandom().nextInt(reducedTickDelay(AVERAGE_INTERVAL_TICKS)) != 0) {
            return false;
        }
        final BlockPos found = TreeSpots.findHop(monkey.level(), monkey.position(), monkey.getYRot(), monkey.getRandom());
        // If findHop finds no suitable spot, there is no hop this poll.
        if (found == null) {
            return false;
        }
        landing = found;
        return true;
    }

    @Override
    public void start() {
        monkey.leapTo(Vec3.atBottomCenterOf(landing), null);
    }

    @Override
    public boolean canContinueToUse() {
        return monkey.isGliding();
    }

    @Override
    public boolean isInterruptable() {
        return false; // let the hop play out
    }
}
