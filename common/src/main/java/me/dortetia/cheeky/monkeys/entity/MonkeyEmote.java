package me.dortetia.cheeky.monkeys.entity;

import com.geckolib.animation.RawAnimation;

import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;

/**
 * One-shot emotes a monkey can perform. Each plays its animation once and may come with a sound.
 */
public enum MonkeyEmote {
    CHEST_POUND("chest_pound", 40, ModSounds.MONKEY_CHEST_POUND),
    CHEST_RUB("chest_rub", 50, null),
    SCRATCH_HEAD("scratch_head", 40, null),
    LOOK_AROUND("look_around", 50, null),
    HAPPY("happy", 50, ModSounds.MONKEY_HAPPY),
    EAT("eat", 40, ModSounds.MONKEY_EAT);

    /**
     * Just the idle flourishes (excludes {@link #HAPPY} and {@link #EAT}).
     */
    public static final MonkeyEmote[] IDLE_EMOTES = {
            CHEST_POUND, CHEST_RUB, SCRATCH_HEAD, LOOK_AROUND
    };

    private final String name;
    private final int durationTicks;
    private final RawAnimation animation;
    /**
     * Kept as a supplier and only resolved inside sound(), so building the enum never calls get().
     */
    @Nullable
    private final Supplier<SoundEvent> sound;

    MonkeyEmote(final String name, final int durationTicks, @Nullable final Supplier<SoundEvent> sound) {
        this.name = name;
        this.durationTicks = durationTicks;
        // Built once per constant with thenPlay, so an emote runs a single time instead of looping
        // like the state animations.
        this.animation = RawAnimation.begin().thenPlay(MonkeyAnimations.prefixed(name));
        this.sound = sound;
    }

    /**
     * The animation key, e.g. {@code chest_pound}.
     */
    public String animationName() {
        return name;
    }

    public int durationTicks() {
        return durationTicks;
    }

    public RawAnimation animation() {
        return animation;
    }

    /**
     * The sound to play when emoting, or {@code null} for a silent emote.
     */
    @Nullable
    public SoundEvent sound() {
        // Silent emotes return null here, so callers must check before playing.
        return sound == null ? null : sound.get();
    }
}
