// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests use, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
	/**
	 * All but the jukebox are plain Blocks here, without the state properties and behaviour of
	 * Minecraft's own block classes, such as log axes, leaf decay or grass spreading.
	 */
	public static final Block AIR = register("air", Properties.of().air());
	public static final Block STONE = register("stone", Properties.of());
	public static final Block GRASS_BLOCK = register("grass_block", Properties.of().sound(SoundType.GRASS));
	public static final Block PODZOL = register("podzol", Properties.of().sound(SoundType.GRASS));
	public static final Block SNOW_BLOCK = register("snow_block", Properties.of());
	public static final Block WATER = register("water", Properties.of().water());
	public static final Block SHORT_GRASS = register("short_grass", Properties.of().noCollision().replaceable().sound(SoundType.GRASS));
	public static final Block OAK_LOG = register("oak_log", Properties.of().sound(SoundType.WOOD));
	public static final Block JUNGLE_LOG = register("jungle_log", Properties.of().sound(SoundType.WOOD));
	public static final Block OAK_LEAVES = register("oak_leaves", Properties.of().sound(SoundType.GRASS).noOcclusion());
	public static final Block JUNGLE_LEAVES = register("jungle_leaves", Properties.of().sound(SoundType.GRASS).noOcclusion());
	public static final Block JUKEBOX = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("jukebox"),
			new JukeboxBlock(Properties.of().setId(key("jukebox")).sound(SoundType.WOOD)));

	private Blocks() {
	}

	private static ResourceKey<Block> key(String name) {
		return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
	}

	private static Block register(String name, Properties properties) {
		return Registry.register(BuiltInRegistries.BLOCK, key(name), new Block(properties.setId(key(name))));
	}
}
