/*
 * Moves the monkey away from the entity it is running from while it is flagged as running off, not
 * scripted and not ordered to sit. It picks a random spot up to 12 blocks away horizontally and 5
 * vertically, and repaths every 20 ticks or whenever the current path finishes.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.EnumSet;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * After pickpocketing, the monkey legs it to a spot a bit away from the victim.
 */
public class MonkeyRunOffGoal extends Goal {
    private static final double SPEED = 1.6;

    private final MonkeyEntity monkey;
    private int repathTicks;

    public MonkeyRunOffGoal(MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return monkey.isRunningOff() && !monkey.isScriptedMovement() && !monkey.isOrderedToSit();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        // Zero makes the first tick pre-decrement to -1 and path at once.
        repathTicks = 0;
    }

    @Override
    public void stop() {
        monkey.getNavigation().stop();
    }

    @Override
    public void tick() {
        Entity from = monkey.getRunOffFrom();
        if (from == null) {
            return;
        }
        if (--repathTicks <= 0 || monkey.getNavigation().isDone()) {
            repathTicks = 20;
            Vec3 away = DefaultRandomPos.getPosAway(monkey, 12, 5, from.position());
            // If no spot is found, no path starts, and while navigation is idle the search repeats
            // on the next tick.
            if (away != null) {
                monkey.getNavigation().moveTo(away.x, away.y, away.z, SPEED);
            }
        }
    }
}
