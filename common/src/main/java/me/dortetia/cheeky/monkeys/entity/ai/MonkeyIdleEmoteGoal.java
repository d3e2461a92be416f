/*
 * Plays a random idle emote when the monkey is on the ground, idle and not already emoting, with a
 * random roll gating each check. The goal then stays active for as long as the emote runs, and
 * holds movement, look and jump so other goals cannot steer the monkey meanwhile.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.EnumSet;

import me.dortetia.cheeky.monkeys.entity.MonkeyEmote;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyState;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Randomly performs an idle emote while just standing around.
 */
public class MonkeyIdleEmoteGoal extends Goal {
    private static final int AVERAGE_INTERVAL_TICKS = 400;
    private final MonkeyEntity monkey;

    public MonkeyIdleEmoteGoal(MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return monkey.onGround()
                && !monkey.isEmoting()
                && monkey.getState() == MonkeyState.IDLE
                && monkey.getRandom().nextInt(reducedTickDelay(AVERAGE_INTERVAL_TICKS)) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return monkey.isEmoting();
    }

    @Override
    public void start() {
        monkey.getNavigation().stop();
        MonkeyEmote[] emotes = MonkeyEmote.IDLE_EMOTES;
        // IDLE_EMOTES must not be empty, because nextInt(0) throws.
        monkey.playEmote(emotes[monkey.getRandom().nextInt(emotes.length)]);
    }
}
