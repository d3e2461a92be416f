// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs the mod adds to, each starting with vanilla items.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
	public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
	public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");
	private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();

	static {
		// Each tab here holds only these few vanilla stacks, fixed when the class loads; Minecraft
		// builds its tabs' contents from display generators with many more items.
		TABS.put(FOOD_AND_DRINKS, tab(Items.APPLE, Items.SWEET_BERRIES, Items.GLOW_BERRIES));
		TABS.put(NATURAL_BLOCKS, tab(Items.COCOA_BEANS, Items.SWEET_BERRIES));
		TABS.put(SPAWN_EGGS, tab(Items.MOOSHROOM_SPAWN_EGG, Items.PIG_SPAWN_EGG));
	}

	private CreativeModeTabs() {
	}

	private static ResourceKey<CreativeModeTab> key(String name) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
	}

	private static CreativeModeTab tab(Item... items) {
		return new CreativeModeTab(List.of(items).stream().map(ItemStack::new).toList());
	}

	public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
		return TABS.get(key);
	}

	public static List<ResourceKey<CreativeModeTab>> keys() {
		return List.copyOf(TABS.keySet());
	}
}
