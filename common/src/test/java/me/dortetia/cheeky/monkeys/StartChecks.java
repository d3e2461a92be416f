/*
 * Checks, with JUnit assertions, what a loader's startup must have registered for the mod, so each
 * loader's tests get the same verdict from one call. assertModRegistered covers registry ids, the
 * block-to-item link, creative tab order, monkey attributes and spawn placement, the renderer
 * provider, and biome spawn and feature lists. Two helpers support it: one compares the mod's ids
 * in a registry exactly, and one checks that an item sits right after an anchor in a tab. The
 * class keeps no state; the registries must already be filled when it runs.
 */
package me.dortetia.cheeky.monkeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.dortetia.cheeky.monkeys.client.MonkeyRenderer;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;
import me.dortetia.cheeky.monkeys.registry.ModEntities;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModWorldgen;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;

/** What a loader's start must have registered, checked the same way for Fabric and NeoForge. */
public final class StartChecks {
    /**
     * No instances; only the static checks are used.
     */
    private StartChecks() {
    }

    /** The ids, tab places, attributes, spawn placement, renderer and biome entries of the mod. */
    public static void assertModRegistered() {
        // Each assertIds call demands the exact set of the mod's paths, so an extra registration
        // fails just as an absent one does.
        assertIds(BuiltInRegistries.ITEM, "banana", "monkey_spawn_egg");
        assertIds(BuiltInRegistries.BLOCK, "banana_bunch", "monkey_stash");
        assertIds(BuiltInRegistries.BLOCK_ENTITY_TYPE, "monkey_stash");
        assertIds(BuiltInRegistries.ENTITY_TYPE, "monkey");
        assertIds(BuiltInRegistries.SOUND_EVENT, "entity.monkey.ambient", "entity.monkey.hurt", "entity.monkey.death",
            "entity.monkey.eat", "entity.monkey.happy", "entity.monkey.chest_pound");
        assertIds(BuiltInRegistries.FEATURE_TYPE, "banana_bunches");
        // Item.BY_BLOCK gives the item tied to a block; the banana bunch block must map to the
        // banana item.
        assertEquals(ModItems.BANANA.get(), Item.BY_BLOCK.get(ModBlocks.BANANA_BUNCH.get()));

        // Each check needs the item directly after its anchor in the tab's display list; the
        // banana is checked in two tabs.
        assertAfter(CreativeModeTabs.FOOD_AND_DRINKS, Items.SWEET_BERRIES, ModItems.BANANA.get());
        assertAfter(CreativeModeTabs.NATURAL_BLOCKS, Items.COCOA_BEANS, ModItems.BANANA.get());
        assertAfter(CreativeModeTabs.SPAWN_EGGS, Items.MOOSHROOM_SPAWN_EGG, ModItems.MONKEY_SPAWN_EGG.get());

        EntityType<MonkeyEntity> monkey = ModEntities.MONKEY.get();
        AttributeSupplier attributes = DefaultAttributes.getSupplier(monkey);
        assertNotNull(attributes);
        assertEquals(10.0, attributes.getValue(Attributes.MAX_HEALTH));
        // Movement speed is compared with a tolerance, while health uses exact double equality.
        assertEquals(0.3, attributes.getValue(Attributes.MOVEMENT_SPEED), 1e-9);
        SpawnPlacements.Data placement = SpawnPlacements.get(monkey);
        assertNotNull(placement);
        // The MOTION_BLOCKING_NO_LEAVES heightmap puts the spawn height at the surface beneath
        // leaves rather than on top of the canopy.
        assertEquals(SpawnPlacementTypes.ON_GROUND, placement.placement());
        assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, placement.heightmap());

        EntityRendererProvider<MonkeyEntity> renderer = EntityRenderers.getProvider(monkey);
        assertNotNull(renderer);
        // Creating a renderer from the provider with a fresh context proves the registered
        // provider builds a MonkeyRenderer, not merely that some provider exists.
        assertInstanceOf(MonkeyRenderer.class, renderer.create(new EntityRendererProvider.Context()));

        // SpawnerData holds weight, minimum and maximum group size: jungles get weight 60 and
        // snowy taiga 12, both in groups of 3 to 5.
        assertEquals(List.of(new MobSpawnSettings.SpawnerData(monkey, 60, 3, 5)), Biomes.JUNGLE.spawns(MobCategory.CREATURE));
        assertEquals(List.of(new MobSpawnSettings.SpawnerData(monkey, 12, 3, 5)), Biomes.SNOWY_TAIGA.spawns(MobCategory.CREATURE));
        assertEquals(List.of(ModWorldgen.BANANA_BUNCHES), Biomes.JUNGLE.features(GenerationStep.Decoration.VEGETAL_DECORATION));
        // The desert must have an empty creature list, which catches spawns added to biomes beyond
        // the two chosen ones.
        assertEquals(List.of(), Biomes.DESERT.spawns(MobCategory.CREATURE));
    }

    private static void assertIds(Registry<?> registry, String... paths) {
        // Only ids in the mod's namespace are kept, so other entries don't affect the result;
        // comparing sets ignores order and duplicates.
        Set<String> ours = registry.keySet().stream().filter(id -> id.getNamespace().equals(CheekyMonkeys.MOD_ID))
            .map(id -> id.getPath()).collect(Collectors.toSet());
        assertEquals(Set.of(paths), ours);
    }

    private static void assertAfter(ResourceKey<CreativeModeTab> tab, Item anchor, Item item) {
        List<Item> items = CreativeModeTabs.tab(tab).getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The anchor is checked first because indexOf returns -1 when it is absent, and an item at
        // index 0 would then pass the next check (-1 + 1 = 0).
        assertTrue(items.contains(anchor), anchor + " in " + tab);
        // indexOf finds the first occurrence, so for an item listed twice only its first place
        // counts.
        assertEquals(items.indexOf(anchor) + 1, items.indexOf(item), item + " after " + anchor);
    }
}
