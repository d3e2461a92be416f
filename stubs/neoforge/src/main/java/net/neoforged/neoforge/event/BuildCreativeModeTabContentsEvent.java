// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: posted per creative tab while its item list is built.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
	private final ResourceKey<CreativeModeTab> tabKey;
	private final List<ItemStack> entries;

	public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
		this.tabKey = tabKey;
		this.entries = entries;
	}

	public ResourceKey<CreativeModeTab> getTabKey() {
		return tabKey;
	}

	/** Puts the new stack right after the existing one in the tab; the search tab is not built by this stand-in. */
	public void insertAfter(ItemStack existing, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
		if (visibility == CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) {
			return;
		}
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).is(existing.getItem())) {
				entries.add(i + 1, newEntry);
				return;
			}
		}
		throw new IllegalArgumentException(existing.getItem() + " is not in the tab " + tabKey.identifier());
	}
}
