package me.dortetia.cheeky.monkeys;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.registry.ModEntities;

import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A flat grass world of the mod started through the Fabric launcher, as the tests build it. */
public final class TestWorld {
    private TestWorld() {
    }

    /** Grass from -radius to radius around the origin, its top at y 0. */
    public static ServerLevel flat(long seed, int radius) {
        FabricLauncher.boot(true);
        ServerLevel level = new ServerLevel(seed);
        fill(level, new BlockPos(-radius, -1, -radius), new BlockPos(radius, -1, radius), Blocks.GRASS_BLOCK);
        return level;
    }

    public static void fill(ServerLevel level, BlockPos from, BlockPos to, Block block) {
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** A jungle log trunk at x, z from the ground up to y 5, under a 7 by 7 canopy of leaves at y 6 and 7. */
    public static void tree(ServerLevel level, int x, int z) {
        fill(level, new BlockPos(x, 0, z), new BlockPos(x, 5, z), Blocks.JUNGLE_LOG);
        fill(level, new BlockPos(x - 3, 6, z - 3), new BlockPos(x + 3, 7, z + 3), Blocks.JUNGLE_LEAVES);
    }

    public static MonkeyEntity monkey(ServerLevel level, double x, double z) {
        MonkeyEntity monkey = ModEntities.MONKEY.get().create(level, EntitySpawnReason.NATURAL);
        monkey.snapTo(x, 0, z, 0, 0);
        level.addFreshEntity(monkey);
        return monkey;
    }

    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(x, 0, z, 0, 0);
        level.addFreshEntity(player);
        return player;
    }
}
