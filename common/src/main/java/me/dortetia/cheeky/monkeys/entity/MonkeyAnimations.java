/*
 * Builds the monkey's GeckoLib animations once as shared constants. Every entry except LEAP loops.
 * Each animation name is the given key under the prefix, so "idle" becomes
 * "animation.monkey.idle".
 */
package me.dortetia.cheeky.monkeys.entity;

import com.geckolib.animation.RawAnimation;

/**
 * GeckoLib animations for the monkey; each name is looked up under the {@code animation.monkey.} prefix.
 */
public final class MonkeyAnimations {

    public static final RawAnimation IDLE = loop("idle");
    public static final RawAnimation WALK = loop("walk");
    public static final RawAnimation RUN = loop("run");
    public static final RawAnimation SIT = loop("sit");
    public static final RawAnimation SLEEP = loop("sleep");
    public static final RawAnimation CLIMB = loop("climb");
    public static final RawAnimation HANG = loop("hang");
    public static final RawAnimation SWING = loop("swing");
    public static final RawAnimation PERCH = loop("perch");
    /**
     * Leap plays once and holds its final pose instead of looping.
     */
    public static final RawAnimation LEAP = RawAnimation.begin().thenPlayAndHold(prefixed("leap"));
    public static final RawAnimation DANCE = loop("dance");

    private MonkeyAnimations() {
    }

    /**
     * Package-visible so MonkeyEmote can build its one-shot animation names with the same prefix.
     */
    static String prefixed(final String name) {
        return "animation.monkey." + name;
    }

    private static RawAnimation loop(final String name) {
        return RawAnimation.begin().thenLoop(prefixed(name));
    }
}
