/*
 * Fabric entry point: after the shared setup runs, it adds monkey spawns to two biome tags, places
 * banana bunches in one of them, and hooks creative-tab listeners that put the mod's items beside
 * vanilla neighbours.
 */
package me.dortetia.cheeky.monkeys.fabric;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.registry.ModEntities;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModTags;
import me.dortetia.cheeky.monkeys.registry.ModWorldgen;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.GenerationStep;

public final class CheekyMonkeysFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Runs before any registry supplier below is read with get().
        CheekyMonkeys.init();

        // Both spawn entries add the same monkey type with the same group bounds; only the weight
        // differs between the plain tag and the snow tag.
        BiomeModifications.addSpawn(
            BiomeSelectors.tag(ModTags.HAS_MONKEYS),
            MobCategory.CREATURE,
            ModEntities.MONKEY.get(),
            ModWorldgen.MONKEY_SPAWN_WEIGHT,
            ModWorldgen.MONKEY_MIN_GROUP,
            ModWorldgen.MONKEY_MAX_GROUP);
        BiomeModifications.addSpawn(
            BiomeSelectors.tag(ModTags.HAS_SNOW_MONKEYS),
            MobCategory.CREATURE,
            ModEntities.MONKEY.get(),
            ModWorldgen.SNOW_MONKEY_SPAWN_WEIGHT,
            ModWorldgen.MONKEY_MIN_GROUP,
            ModWorldgen.MONKEY_MAX_GROUP);

        // Banana bunches go only into biomes with the ordinary monkey tag, not the snow tag,
        // during the vegetation decoration step.
        BiomeModifications.addFeature(
            BiomeSelectors.tag(ModTags.HAS_MONKEYS),
            GenerationStep.Decoration.VEGETAL_DECORATION,
            ModWorldgen.BANANA_BUNCHES);

        // These lambdas call get() when a tab's contents are built, not here; the banana appears
        // in two tabs, after sweet berries and after cocoa beans.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FOOD_AND_DRINKS).register(output ->
            output.insertAfter(Items.SWEET_BERRIES, ModItems.BANANA.get()));
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS).register(output ->
            output.insertAfter(Items.COCOA_BEANS, ModItems.BANANA.get()));
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).register(output ->
            output.insertAfter(Items.MOOSHROOM_SPAWN_EGG, ModItems.MONKEY_SPAWN_EGG.get()));
    }
}
