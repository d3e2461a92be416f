package me.dortetia.cheeky.monkeys.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.client.MonkeyRenderer;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;
import me.dortetia.cheeky.monkeys.registry.ModEntities;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModWorldgen;

import net.neoforged.fml.loading.NeoForgeLauncher;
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

import me.dortetia.cheeky.monkeys.entity.MonkeyVariant;

import me.dortetia.cheeky.monkeys.block.BananaBunchBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {

	@Test
	void neoForgeStartRegistersTheModThroughEventsAndBiomeModifiers() {
		NeoForgeLauncher.boot(true);

		assertIds(BuiltInRegistries.ITEM, "banana", "monkey_spawn_egg");
		assertIds(BuiltInRegistries.BLOCK, "banana_bunch", "monkey_stash");
		assertIds(BuiltInRegistries.BLOCK_ENTITY_TYPE, "monkey_stash");
		assertIds(BuiltInRegistries.ENTITY_TYPE, "monkey");
		assertIds(BuiltInRegistries.SOUND_EVENT, "entity.monkey.ambient", "entity.monkey.hurt", "entity.monkey.death",
			"entity.monkey.eat", "entity.monkey.happy", "entity.monkey.chest_pound");
		assertIds(BuiltInRegistries.FEATURE_TYPE, "banana_bunches");
		assertEquals(ModItems.BANANA.get(), Item.BY_BLOCK.get(ModBlocks.BANANA_BUNCH.get()));

		assertAfter(CreativeModeTabs.FOOD_AND_DRINKS, Items.SWEET_BERRIES, ModItems.BANANA.get());
		assertAfter(CreativeModeTabs.NATURAL_BLOCKS, Items.COCOA_BEANS, ModItems.BANANA.get());
		assertAfter(CreativeModeTabs.SPAWN_EGGS, Items.MOOSHROOM_SPAWN_EGG, ModItems.MONKEY_SPAWN_EGG.get());

		EntityType<MonkeyEntity> monkey = ModEntities.MONKEY.get();
		AttributeSupplier attributes = DefaultAttributes.getSupplier(monkey);
		assertNotNull(attributes);
		assertEquals(10.0, attributes.getValue(Attributes.MAX_HEALTH));
		assertEquals(0.3, attributes.getValue(Attributes.MOVEMENT_SPEED), 1e-9);
		SpawnPlacements.Data placement = SpawnPlacements.get(monkey);
		assertNotNull(placement);
		assertEquals(SpawnPlacementTypes.ON_GROUND, placement.placement());
		assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, placement.heightmap());

		EntityRendererProvider<MonkeyEntity> renderer = EntityRenderers.getProvider(monkey);
		assertNotNull(renderer);
		assertInstanceOf(MonkeyRenderer.class, renderer.create(new EntityRendererProvider.Context()));

		assertEquals(List.of(new MobSpawnSettings.SpawnerData(monkey, 60, 3, 5)), Biomes.JUNGLE.spawns(MobCategory.CREATURE));
		assertEquals(List.of(new MobSpawnSettings.SpawnerData(monkey, 12, 3, 5)), Biomes.SNOWY_TAIGA.spawns(MobCategory.CREATURE));
		assertEquals(List.of(ModWorldgen.BANANA_BUNCHES), Biomes.JUNGLE.features(GenerationStep.Decoration.VEGETAL_DECORATION));
		assertEquals(List.of(), Biomes.DESERT.spawns(MobCategory.CREATURE));
	}

	@Test
	void monkeysSpawnNaturallyThroughTheBiomeModifiers() {
		NeoForgeLauncher.boot(true);
		ServerLevel level = new ServerLevel();
		level.setBiome(Biomes.SNOWY_TAIGA);
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-4, -1, -4), new BlockPos(4, -1, 4))) {
			level.setBlock(pos, Blocks.SNOW_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
		}
		int spawned = NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, level, BlockPos.ZERO);
		assertTrue(spawned >= 3 && spawned <= 5);
		assertTrue(level.getEntitiesOfClass(MonkeyEntity.class, new AABB(-9, -2, -9, 9, 3, 9)).stream()
			.allMatch(m -> m.getVariant() == MonkeyVariant.SNOW));
	}

	@Test
	void bananaBunchesGrowAndArePlacedThroughTheNeoForgeStart() {
		NeoForgeLauncher.boot(true);
		ServerLevel level = new ServerLevel(5);
		level.setBiome(Biomes.JUNGLE);
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-8, -1, -8), new BlockPos(8, 7, 8))) {
			boolean trunk = pos.getX() == 0 && pos.getZ() == 0 && pos.getY() < 6;
			boolean canopy = pos.getY() >= 6 && Math.abs(pos.getX()) <= 3 && Math.abs(pos.getZ()) <= 3;
			Block block = pos.getY() < 0 ? Blocks.GRASS_BLOCK : trunk ? Blocks.JUNGLE_LOG : canopy ? Blocks.JUNGLE_LEAVES : Blocks.AIR;
			level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
		}
		PlacedFeature feature = PlacedFeature.load(ModWorldgen.BANANA_BUNCHES);
		boolean placed = false;
		for (int i = 0; i < 20 && !placed; i++) {
			placed = feature.placeWithBiomeCheck(level, new ChunkGenerator(), level.getRandom(), new BlockPos(-8, 0, -8));
		}
		assertTrue(placed);

		ServerPlayer player = new ServerPlayer(level);
		player.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get()));
		player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, 1, 0), Direction.NORTH);
		BlockState bunch = level.getBlockState(new BlockPos(0, 1, -1));
		assertEquals(Direction.SOUTH, bunch.getValue(BananaBunchBlock.FACING));
		level.tick(40000);
		assertTrue(BananaBunchBlock.isRipe(level.getBlockState(new BlockPos(0, 1, -1))));
	}

	static void assertIds(Registry<?> registry, String... paths) {
		Set<String> ours = registry.keySet().stream().filter(id -> id.getNamespace().equals(CheekyMonkeys.MOD_ID))
			.map(id -> id.getPath()).collect(Collectors.toSet());
		assertEquals(Set.of(paths), ours);
	}

	static void assertAfter(ResourceKey<CreativeModeTab> tab, Item anchor, Item item) {
		List<Item> items = CreativeModeTabs.tab(tab).getDisplayItems().stream().map(ItemStack::getItem).toList();
		assertTrue(items.contains(anchor), anchor + " in " + tab);
		assertEquals(items.indexOf(anchor) + 1, items.indexOf(item), item + " after " + anchor);
	}
}
