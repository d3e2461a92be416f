// Stand-in for Fabric API's FabricCreativeModeTabOutput: the item list of a creative tab being built.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FabricCreativeModeTabOutput {
	private final List<ItemStack> items;

	public FabricCreativeModeTabOutput(List<ItemStack> items) {
		this.items = items;
	}

	/** Puts the item right after the anchor's stack, or at the end when the tab lacks the anchor. */
	public void insertAfter(Item anchor, Item item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).is(anchor)) {
				items.add(i + 1, new ItemStack(item));
				return;
			}
		}
		items.add(new ItemStack(item));
	}
}
