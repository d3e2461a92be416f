// Stand-in for Minecraft's CreativeModeTab: the stacks a creative tab shows, in order.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
	private List<ItemStack> displayItems;

	public CreativeModeTab(List<ItemStack> displayItems) {
		this.displayItems = new ArrayList<>(displayItems);
	}

	public List<ItemStack> getDisplayItems() {
		return displayItems;
	}

	public void setDisplayItems(List<ItemStack> displayItems) {
		this.displayItems = new ArrayList<>(displayItems);
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
	}
}
