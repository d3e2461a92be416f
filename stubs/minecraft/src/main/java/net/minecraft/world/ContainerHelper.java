// Stand-in for Minecraft's ContainerHelper: saves a container's non-empty slots by index and reads them back.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
	private ContainerHelper() {
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		ValueOutput list = output.child("Items");
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isEmpty()) {
				ValueOutput slot = list.child(String.valueOf(i));
				slot.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(items.get(i).getItem())));
				slot.putInt("count", items.get(i).getCount());
			}
		}
	}

	/** Sets each saved slot; slots that were not saved keep what they hold. */
	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		input.child("Items").ifPresent(list -> {
			for (int i = 0; i < items.size(); i++) {
				int index = i;
				list.child(String.valueOf(i)).ifPresent(slot -> {
					Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(slot.getStringOr("id", "minecraft:air")));
					items.set(index, item == null ? ItemStack.EMPTY : new ItemStack(item, slot.getIntOr("count", 0)));
				});
			}
		});
	}
}
