/*
 * Tests natural monkey spawning by biome, floor and time of day, the spawn egg's variant choice,
 * banana bunches placed by world generation, bunch growth and breaking, and placing and eating
 * bananas. world builds a flat level with a chosen biome and floor; jungleTree adds a tree or a
 * bare trunk at the origin. monkeys and bunches then search the blocks and entities around the
 * origin for results.
 */
package me.dortetia.cheeky.monkeys.world;

import static me.dortetia.cheeky.monkeys.TestWorld.fill;
import static me.dortetia.cheeky.monkeys.TestWorld.flat;
import static me.dortetia.cheeky.monkeys.TestWorld.player;
import static me.dortetia.cheeky.monkeys.TestWorld.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.dortetia.cheeky.monkeys.block.BananaBunchBlock;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyVariant;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModWorldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Natural spawning, banana bunches in generation, the bunch block and the banana. */
class BananaAndSpawningTest {
    /**
     * Finds monkeys in the 40 by 10 by 40 box centred on the origin.
     */
    private static List<MonkeyEntity> monkeys(ServerLevel level) {
        return level.getEntitiesOfClass(MonkeyEntity.class, new AABB(-20, -5, -20, 20, 5, 20));
    }

    /**
     * Every world uses seed 31, so spawn rolls repeat from run to run. Floor blocks at y -1 from
     * -6 to 6 on both axes are replaced with floor.
     */
    private static ServerLevel world(Biome biome, Block floor) {
        ServerLevel level = flat(31, 6);
        level.setBiome(biome);
        fill(level, new BlockPos(-6, -1, -6), new BlockPos(6, -1, 6), floor);
        return level;
    }

    @Test
    void naturalSpawning() {
        // One creature spawn attempt at the origin on jungle grass yields 3 to 5 monkeys, all
        // BROWN. A stone floor, night at day time 18000, or plains each give 0. Snowy taiga on
        // snow yields at least 3, all SNOW.
        ServerLevel jungle = world(Biomes.JUNGLE, Blocks.GRASS_BLOCK);
        int spawned = NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, jungle, BlockPos.ZERO);
        assertTrue(spawned >= 3 && spawned <= 5);
        assertTrue(monkeys(jungle).stream().allMatch(m -> m.getVariant() == MonkeyVariant.BROWN));

        assertEquals(0, NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, world(Biomes.JUNGLE, Blocks.STONE), BlockPos.ZERO));
        ServerLevel night = world(Biomes.JUNGLE, Blocks.GRASS_BLOCK);
        night.setDayTime(18000);
        assertEquals(0, NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, night, BlockPos.ZERO));
        assertEquals(0, NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, world(Biomes.PLAINS, Blocks.GRASS_BLOCK), BlockPos.ZERO));

        ServerLevel taiga = world(Biomes.SNOWY_TAIGA, Blocks.SNOW_BLOCK);
        assertTrue(NaturalSpawner.spawnCategoryForPosition(MobCategory.CREATURE, taiga, BlockPos.ZERO) >= 3);
        assertTrue(monkeys(taiga).stream().allMatch(m -> m.getVariant() == MonkeyVariant.SNOW));

        // The spawn egg used on grass in snowy taiga.
        ServerLevel egg = world(Biomes.SNOWY_TAIGA, Blocks.GRASS_BLOCK);
        ServerPlayer player = player(egg, 3, 3);
        player.getInventory().setItem(0, new ItemStack(ModItems.MONKEY_SPAWN_EGG.get()));
        // Used on the top of the grass at (0, -1, 0), the egg gives a SNOW monkey, so the variant
        // follows the biome and not the grass floor. The egg is used up.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, -1, 0), Direction.UP);
        assertEquals(MonkeyVariant.SNOW, monkeys(egg).getFirst().getVariant());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    /** A jungle tree at the origin (TestWorld.tree), or its trunk alone without the canopy. */
    private static ServerLevel jungleTree(boolean canopy) {
        ServerLevel level = world(Biomes.JUNGLE, Blocks.GRASS_BLOCK);
        if (canopy) {
            tree(level, 0, 0);
        } else {
            // Without the canopy, six jungle logs stand from y 0 to 5 at the origin, with no
            // leaves.
            fill(level, new BlockPos(0, 0, 0), new BlockPos(0, 5, 0), Blocks.JUNGLE_LOG);
        }
        return level;
    }

    /**
     * Scans from (-8, -1, -8) to (8, 8, 8); positions are copied with immutable because the stream
     * reuses one mutable position.
     */
    private static List<BlockPos> bunches(ServerLevel level) {
        return BlockPos.betweenClosedStream(new BlockPos(-8, -1, -8), new BlockPos(8, 8, 8))
                .filter(pos -> level.getBlockState(pos).is(ModBlocks.BANANA_BUNCH.get())).map(BlockPos::immutable).toList();
    }

    @Test
    void bananaBunchesGenerateUnderCanopies() {
        ServerLevel level = jungleTree(true);
        PlacedFeature feature = PlacedFeature.load(ModWorldgen.BANANA_BUNCHES);
        boolean placed = false;
        // Placement is random, so up to 20 tries are made at the chunk corner (-8, 0, -8) until
        // one succeeds. Each bunch found must be backed by a jungle log on its FACING side, sit
        // below y 6 and have an age of at most 2.
        for (int i = 0; i < 20 && !placed; i++) {
            placed = feature.placeWithBiomeCheck(level, new ChunkGenerator(), level.getRandom(), new BlockPos(-8, 0, -8));
        }
        assertTrue(placed);
        for (BlockPos pos : bunches(level)) {
            BlockState bunch = level.getBlockState(pos);
            assertTrue(level.getBlockState(pos.relative(bunch.getValue(BananaBunchBlock.FACING))).is(Blocks.JUNGLE_LOG));
            assertTrue(pos.getY() < 6 && bunch.getValue(BananaBunchBlock.AGE) <= 2);
        }

        ServerLevel bare = jungleTree(false);
        // Placing at (0, 7, 0) above a bare trunk fails and leaves no bunch.
        assertFalse(new BananaBunchesFeature().place(bare, new ChunkGenerator(), bare.getRandom(), new BlockPos(0, 7, 0)));
        assertTrue(bunches(bare).isEmpty());
    }

    @Test
    void bananaBunchAndBanana() {
        ServerLevel level = jungleTree(true);
        // The bunch at (1, 2, 0) faces WEST, toward the log at (0, 2, 0). Age 1 is not ripe, and
        // its shape differs from age 0 and from a NORTH-facing bunch. After 40000 ticks it reaches
        // age 2 and is ripe. Removing the log at (0, 2, 0) must break it.
        BlockPos pos = new BlockPos(1, 2, 0);
        BlockState young = ModBlocks.BANANA_BUNCH.get().defaultBlockState().setValue(BananaBunchBlock.FACING, Direction.WEST);
        level.setBlock(pos, young, Block.UPDATE_ALL);
        assertFalse(BananaBunchBlock.isRipe(young.setValue(BananaBunchBlock.AGE, 1)));
        assertNotEquals(young.getShape(level, pos), young.setValue(BananaBunchBlock.AGE, 1).getShape(level, pos));
        assertNotEquals(young.getShape(level, pos), young.setValue(BananaBunchBlock.FACING, Direction.NORTH).getShape(level, pos));
        level.tick(40000);
        assertEquals(2, level.getBlockState(pos).getValue(BananaBunchBlock.AGE));
        assertTrue(BananaBunchBlock.isRipe(level.getBlockState(pos)));
        level.removeBlock(new BlockPos(0, 2, 0), false);
        assertTrue(level.getBlockState(pos).isAir(), "the bunch breaks when its log goes");

        ServerPlayer player = player(level, 3, 3);
        player.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get(), 2));
        // A banana used on the log's east face at (0, 3, 0) places a bunch at (1, 3, 0) facing
        // WEST, back at the log. Eating the second banana from 0 food and 0 saturation leaves 4
        // food and 2.4 saturation, and the hand ends empty.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, 3, 0), Direction.EAST);
        assertEquals(Direction.WEST, level.getBlockState(new BlockPos(1, 3, 0)).getValue(BananaBunchBlock.FACING));
        player.getFoodData().setFoodLevel(0);
        player.getFoodData().setSaturation(0);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(4, player.getFoodData().getFoodLevel());
        assertEquals(2.4F, player.getFoodData().getSaturationLevel(), 1.0E-4);
        assertTrue(player.getMainHandItem().isEmpty());
    }
}
