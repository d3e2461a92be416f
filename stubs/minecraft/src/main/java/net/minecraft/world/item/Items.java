// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in's creative tabs name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;

public final class Items {
	public static final Item AIR = register("air", new Item.Properties());
	public static final Item APPLE = register("apple", new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build()));
	/**
	 * Sweet berries, glow berries, cocoa beans and both spawn eggs are plain Items here, unlike
	 * Minecraft's block items and spawn egg items, so using them on a block does nothing.
	 */
	public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build()));
	public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build()));
	public static final Item COCOA_BEANS = register("cocoa_beans", new Item.Properties());
	public static final Item MOOSHROOM_SPAWN_EGG = register("mooshroom_spawn_egg", new Item.Properties());
	public static final Item PIG_SPAWN_EGG = register("pig_spawn_egg", new Item.Properties());
	public static final Item DIAMOND = register("diamond", new Item.Properties());
	public static final Item STICK = register("stick", new Item.Properties());
	public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().stacksTo(1));

	private Items() {
	}

	private static ResourceKey<Item> key(String name) {
		return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
	}

	private static Item register(String name, Item.Properties properties) {
		return Registry.register(BuiltInRegistries.ITEM, key(name), new Item(properties.setId(key(name))));
	}
}
