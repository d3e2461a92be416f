/*
 * Registers the banana bunches feature type when init() first loads the class.
 */
package me.dortetia.cheeky.monkeys.registry;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.platform.Platform;
import me.dortetia.cheeky.monkeys.world.BananaBunchesFeature;

import net.minecraft.core.registries.Registries;

public final class ModFeatures {

	/**
	 * The factory ignores the key and returns the shared codec, so the feature registry holds that
	 * same codec object.
	 */
	public static final Supplier<MapCodec<BananaBunchesFeature>> BANANA_BUNCHES = Platform.INSTANCE.register(Registries.FEATURE_TYPE, "banana_bunches", key -> BananaBunchesFeature.CODEC);

	private ModFeatures() {
	}

	public static void init() {
		// triggers static initialization of the deferred registrations above
	}
}
