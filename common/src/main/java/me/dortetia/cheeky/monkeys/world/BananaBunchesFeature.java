/*
 * Places at most one banana bunch during world generation. place tries up to eight random columns
 * within three blocks of the origin and scans each one downward for an open block with leaves
 * close above. Each such spot goes to tryPlaceBunch, which tries the horizontal facings in random
 * order until a bunch state survives there.
 */
package me.dortetia.cheeky.monkeys.world;

import com.mojang.serialization.MapCodec;

import me.dortetia.cheeky.monkeys.block.BananaBunchBlock;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record BananaBunchesFeature() implements Feature {
    public static final MapCodec<BananaBunchesFeature> CODEC = MapCodec.unit(BananaBunchesFeature::new);
    private static final int COLUMN_ATTEMPTS = 8;
    private static final int SEARCH_RADIUS = 3;
    private static final int MAX_DEPTH = 24;
    private static final int MAX_CANOPY_DISTANCE = 4;

    @Override
    public MapCodec<BananaBunchesFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(final WorldGenLevel level, final ChunkGenerator chunkGenerator, final RandomSource random, final BlockPos origin) {
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int attempt = 0; attempt < COLUMN_ATTEMPTS; attempt++) {
            // nextInt(7) yields 0 to 6, and subtracting 3 gives an offset from -3 to 3; z works
            // the same way.
            final int x = origin.getX() + random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            final int z = origin.getZ() + random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;

            // Scan the column downwards for an open spot sheltered by leaves
            for (int y = origin.getY(); y > origin.getY() - MAX_DEPTH; y--) {
                // With MAX_DEPTH at 24, the scan covers 24 heights, from the origin Y down to Y
                // minus 23.
                cursor.set(x, y, z);

                if (!isOpen(level, cursor) || !isBelowCanopy(level, cursor)) {
                    continue;
                }

                // A failed placement does not end the column, so the scan keeps going lower.
                if (tryPlaceBunch(level, random, cursor)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean tryPlaceBunch(final WorldGenLevel level, final RandomSource random, final BlockPos pos) {
        for (final Direction direction : Direction.Plane.HORIZONTAL.shuffledCopy(random)) {
            // Age is drawn from 0 to 2 and drawn again for each facing tried.
            final BlockState bunch = ModBlocks.BANANA_BUNCH.get().defaultBlockState()
                .setValue(BananaBunchBlock.FACING, direction)
                .setValue(BananaBunchBlock.AGE, random.nextInt(3));

            if (bunch.canSurvive(level, pos)) {
                // UPDATE_CLIENTS sends the change to clients without triggering neighbour updates.
                level.setBlock(pos, bunch, Block.UPDATE_CLIENTS);
                return true;
            }
        }

        return false;
    }

    private static boolean isOpen(final WorldGenLevel level, final BlockPos pos) {
        final BlockState state = level.getBlockState(pos);
        // Replaceable blocks that hold a fluid are rejected, so a bunch never displaces water.
        return state.isAir() || (state.is(BlockTags.REPLACEABLE) && state.getFluidState().isEmpty());
    }

    private static boolean isBelowCanopy(final WorldGenLevel level, final BlockPos pos) {
        final BlockPos.MutableBlockPos cursor = pos.mutable();

        for (int i = 0; i < MAX_CANOPY_DISTANCE; i++) {
            // move mutates the cursor, so the four checks cover the blocks 1 to 4 above pos.
            if (level.getBlockState(cursor.move(Direction.UP)).is(BlockTags.LEAVES)) {
                return true;
            }
        }

        return false;
    }
}
