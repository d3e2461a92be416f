/*
 * Lists the monkey's high-level states; their ordinals act as numeric ids decoded by byId.
 */
package me.dortetia.cheeky.monkeys.entity;

/**
 * High-level action the monkey is currently playing.
 */
public enum MonkeyState {
    IDLE,
    SITTING,
    SLEEPING,
    CLIMBING,
    HANGING,
    SWINGING,
    PERCHING,
    LEAPING,
    DANCING;

    private static final MonkeyState[] VALUES = values();

    public static MonkeyState byId(final int id) {
        // Out-of-range ids such as -1 or 9 fall back to IDLE.
        return id >= 0 && id < VALUES.length ? VALUES[id] : IDLE;
    }
}
