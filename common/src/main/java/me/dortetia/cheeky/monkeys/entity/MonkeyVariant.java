/*
 * Defines the monkey fur variants, each pairing a serialized name with a texture identifier
 * resolved once at construction; ordinals serve as numeric ids.
 */
package me.dortetia.cheeky.monkeys.entity;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;

import net.minecraft.resources.Identifier;

/**
 * The monkey's fur skin, looked up by ordinal or by serialized name.
 */
public enum MonkeyVariant {
    BROWN("brown", "textures/entity/monkey.png"),
    SNOW("snow", "textures/entity/snow_monkey.png");

    private static final MonkeyVariant[] VALUES = values();

    private final String name;
    private final Identifier texture;

    MonkeyVariant(final String name, final String texture) {
        this.name = name;
        this.texture = CheekyMonkeys.id(texture);
    }

    public String serializedName() {
        return name;
    }

    public Identifier texture() {
        return texture;
    }

    public static MonkeyVariant byId(final int id) {
        // Unknown ids such as -1 or 2 decode as BROWN, and reordering the constants changes which
        // variant an id maps to.
        return id >= 0 && id < VALUES.length ? VALUES[id] : BROWN;
    }

    public static MonkeyVariant byName(final String name) {
        for (final MonkeyVariant variant : VALUES) {
            if (variant.name.equals(name)) {
                return variant;
            }
        }
        // Any name that matches no variant, such as an unrecognized saved name, also defaults to
        // BROWN.
        return BROWN;
    }
}
