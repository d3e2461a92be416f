/*
 * Registers the monkey's six sound events. Each constant goes through the private register helper
 * when the class initializes.
 */
package me.dortetia.cheeky.monkeys.registry;

import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.platform.Platform;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

    /**
     * Each dotted name is both the registry path and the sound id, so renaming one changes both.
     */
    public static final Supplier<SoundEvent> MONKEY_AMBIENT = register("entity.monkey.ambient");
    public static final Supplier<SoundEvent> MONKEY_HURT = register("entity.monkey.hurt");
    public static final Supplier<SoundEvent> MONKEY_DEATH = register("entity.monkey.death");
    public static final Supplier<SoundEvent> MONKEY_EAT = register("entity.monkey.eat");
    public static final Supplier<SoundEvent> MONKEY_HAPPY = register("entity.monkey.happy");
    public static final Supplier<SoundEvent> MONKEY_CHEST_POUND = register("entity.monkey.chest_pound");

    private ModSounds() {
    }

    /** Registers a variable-range sound event whose location reuses the registry name. */
    private static Supplier<SoundEvent> register(String name) {
        // The key is ignored and the id is rebuilt from name with CheekyMonkeys.id, giving a
        // variable-range event whose audible distance scales with volume.
        return Platform.INSTANCE.register(Registries.SOUND_EVENT, name, key -> SoundEvent.createVariableRangeEvent(CheekyMonkeys.id(name)));
    }

    public static void init() {
        // triggers static initialization of the deferred registrations above
    }
}
