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
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        return level;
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
