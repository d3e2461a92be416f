// Stand-in for Minecraft's Biomes: the vanilla biomes a stand-in world can be made of.
package net.minecraft.world.level.biome;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
	private static final Map<Identifier, Biome> ALL = new LinkedHashMap<>();
	/**
	 * Each biome starts with no spawn entries or features here, whereas Minecraft's biomes load
	 * these from data.
	 */
	public static final Biome PLAINS = create("plains");
	public static final Biome JUNGLE = create("jungle");
	public static final Biome SPARSE_JUNGLE = create("sparse_jungle");
	public static final Biome BAMBOO_JUNGLE = create("bamboo_jungle");
	public static final Biome SNOWY_TAIGA = create("snowy_taiga");
	public static final Biome GROVE = create("grove");
	public static final Biome DESERT = create("desert");

	private Biomes() {
	}

	private static Biome create(String name) {
		Biome biome = new Biome(Identifier.withDefaultNamespace(name));
		ALL.put(biome.id(), biome);
		return biome;
	}

	public static Collection<Biome> all() {
		return ALL.values();
	}

	public static Holder<Biome> holder(Biome biome) {
		return new Holder<>(ResourceKey.create(Registries.BIOME, biome.id()), biome);
	}
}
