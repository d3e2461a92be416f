package me.dortetia.cheeky.monkeys.entity;

import net.minecraft.network.chat.Component;

/**
 * The order a tamed monkey is currently following.
 */
public enum PetMode {
    /**
     * Walk alongside the owner (the default companion behaviour).
     */
    FOLLOW("follow"),
    /**
     * Stay in place.
     */
    STAY("stay"),
    /**
     * Roam freely even while tamed.
     */
    WANDER("wander"),
    /**
     * Follow the owner and collect nearby items for them.
     */
    GATHER("gather");

    private static final PetMode[] VALUES = values();

    private final String name;

    PetMode(final String name) {
        this.name = name;
    }

    public String serializedName() {
        return name;
    }

    /**
     * The next mode in the cycle.
     */
    public PetMode next() {
        // Declaration order defines the cycle; the last wraps to the first, e.g. GATHER.next() is
        // FOLLOW.
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /**
     * Whether this mode makes the monkey follow its owner.
     */
    public boolean followsOwner() {
        return this == FOLLOW || this == GATHER;
    }

    /**
     * A message naming the pet and its current mode.
     */
    public Component describe(final Component monkeyName) {
        // The key comes from the serialized name, e.g. message.cheeky_monkeys.mode.stay, with the
        // pet's name as its argument.
        return Component.translatable("message.cheeky_monkeys.mode." + name, monkeyName);
    }

    /**
     * Unknown names, and null, fall back to FOLLOW.
     */
    public static PetMode byName(final String name) {
        for (final PetMode mode : VALUES) {
            if (mode.name.equals(name)) {
                return mode;
            }
        }
        return FOLLOW;
    }
}
