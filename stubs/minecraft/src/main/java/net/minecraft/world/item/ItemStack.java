// Stand-in for Minecraft's ItemStack: an item and a count; empty at count 0.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

	private final Item item;
	private int count;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public int getMaxStackSize() {
		return item.getDefaultMaxStackSize();
	}

	/** Takes up to amount items off this stack into a new one. */
	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		return isEmpty() ? EMPTY : new ItemStack(item, count);
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return !isEmpty() && BuiltInRegistries.ITEM.is(tag, item);
	}

	/**
	 * Compares items only; Minecraft's version also requires equal data components.
	 */
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem();
	}

	/**
	 * Minecraft returns a stack's custom name first when it has one; this stub always asks the
	 * item.
	 */
	public Component getHoverName() {
		return item.getName(this);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
