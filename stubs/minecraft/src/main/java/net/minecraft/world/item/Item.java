// Stand-in for Minecraft's Item: an item type with its id, stack size and food; food is eaten on use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public class Item {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	protected final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public @Nullable FoodProperties food() {
		return properties.food;
	}

	public int getDefaultMaxStackSize() {
		return properties.maxStackSize;
	}

	public String getDescriptionId() {
		ResourceKey<Item> id = properties.id;
		return "item." + id.identifier().getNamespace() + "." + id.identifier().getPath();
	}

	public Component getName(ItemStack stack) {
		return Component.translatable(getDescriptionId());
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	/** Food is eaten: the player gains its nutrition and saturation and one item is used. */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Unlike Minecraft, where eating takes time after the player starts using the item and
		// needs the player to be hungry unless the food allows eating anyway, this stub eats at
		// once whatever the food level.
		FoodProperties food = food();
		if (food == null) {
			return InteractionResult.PASS;
		}
		ItemStack stack = player.getItemInHand(hand);
		player.getFoodData().eat(food);
		player.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
		if (!player.hasInfiniteMaterials()) {
			stack.shrink(1);
		}
		return InteractionResult.CONSUME;
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
	}

	public static class Properties {
		ResourceKey<Item> id;
		@Nullable FoodProperties food;
		int maxStackSize = 64;
		boolean itemDescriptionPrefix;
		@Nullable EntityType<?> spawnEgg;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties food(FoodProperties food) {
			this.food = food;
			return this;
		}

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}

		/** Names a block item by the item's own translation key rather than the block's. */
		public Properties useItemDescriptionPrefix() {
			this.itemDescriptionPrefix = true;
			return this;
		}

		public Properties spawnEgg(EntityType<?> type) {
			this.spawnEgg = type;
			return this;
		}
	}
}
