/*
 * Holds tag keys for item, block and biome tags in this mod's namespace. Nothing is registered
 * here; the keys only name tags whose members come from data files.
 */
package me.dortetia.cheeky.monkeys.registry;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public final class ModTags {

	/**
	 * The registry passed to TagKey.create fixes which registry the tag is resolved against, so
	 * the same path under another registry would be a different tag.
	 */
	public static final TagKey<Item> MONKEY_FOOD = TagKey.create(Registries.ITEM, CheekyMonkeys.id("monkey_food"));
	public static final TagKey<Block> MONKEYS_SPAWNABLE_ON = TagKey.create(Registries.BLOCK, CheekyMonkeys.id("monkeys_spawnable_on"));
	/**
	 * These two biome tags are independent, so a biome can be in either, both or neither.
	 */
	public static final TagKey<Biome> HAS_MONKEYS = TagKey.create(Registries.BIOME, CheekyMonkeys.id("has_monkeys"));
	public static final TagKey<Biome> HAS_SNOW_MONKEYS = TagKey.create(Registries.BIOME, CheekyMonkeys.id("has_snow_monkeys"));

	private ModTags() {
	}
}
