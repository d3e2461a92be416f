/*
 * Registers the banana and the monkey spawn egg and defines the banana's food values. Both
 * factories read suppliers from ModBlocks and ModEntities, so those entries must exist when the
 * items are built.
 */
package me.dortetia.cheeky.monkeys.registry;

import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.platform.Platform;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public final class ModItems {

	/**
	 * One banana gives 4 nutrition with a 0.3 saturation modifier.
	 */
	public static final FoodProperties BANANA_FOOD = new FoodProperties.Builder()
			.nutrition(4).saturationModifier(0.3F).build();

	/**
	 * The banana is a BlockItem of the bunch block, so it can be both eaten and placed as that
	 * block. useItemDescriptionPrefix gives it an item translation key rather than the block's.
	 */
	public static final Supplier<Item> BANANA = Platform.INSTANCE.register(Registries.ITEM, "banana",
			(ResourceKey<Item> key) -> new BlockItem(ModBlocks.BANANA_BUNCH.get(),
					new Item.Properties().setId(key).food(BANANA_FOOD).useItemDescriptionPrefix()));

	public static final Supplier<Item> MONKEY_SPAWN_EGG = Platform.INSTANCE.register(Registries.ITEM, "monkey_spawn_egg",
			(ResourceKey<Item> key) -> new SpawnEggItem(new Item.Properties().setId(key).spawnEgg(ModEntities.MONKEY.get())));

	private ModItems() {
	}

	public static void init() {
		// triggers static initialization of the deferred registrations above
	}
}
