/*
 * Serves as the NeoForge entrypoint. It runs common initialization, attaches the collected
 * deferred registrations to the mod bus, and adds the mod's items to vanilla creative tabs.
 */
package me.dortetia.cheeky.monkeys.neoforge;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.platform.Platform;
import me.dortetia.cheeky.monkeys.registry.ModItems;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * NeoForge entrypoint: common init, then deferred registration attached to the mod event bus.
 */
@Mod(CheekyMonkeys.MOD_ID)
public final class CheekyMonkeysNeoForge {

	public CheekyMonkeysNeoForge(IEventBus modBus) {
		// This must come before registerAll, which attaches only the registers already created. A
		// registry first used after that point would never reach the bus.
		CheekyMonkeys.init();
		((NeoForgePlatform) Platform.INSTANCE).registerAll(modBus);
		modBus.addListener(CheekyMonkeysNeoForge::addCreativeTabItems);
	}

	/** Places the mod's items into the vanilla creative tabs. */
	private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
		// The items show both in the tab itself and in creative search.
		CreativeModeTab.TabVisibility visibility = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS;

		// ResourceKey instances are interned, so == matches the vanilla tab constants. The banana
		// goes after sweet berries here and after cocoa beans in natural blocks.
		if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
			event.insertAfter(new ItemStack(Items.SWEET_BERRIES), new ItemStack(ModItems.BANANA.get()), visibility);
		} else if (event.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
			event.insertAfter(new ItemStack(Items.COCOA_BEANS), new ItemStack(ModItems.BANANA.get()), visibility);
		} else if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
			// The monkey egg is placed right after the mooshroom egg.
			event.insertAfter(new ItemStack(Items.MOOSHROOM_SPAWN_EGG), new ItemStack(ModItems.MONKEY_SPAWN_EGG.get()), visibility);
		}
	}
}
