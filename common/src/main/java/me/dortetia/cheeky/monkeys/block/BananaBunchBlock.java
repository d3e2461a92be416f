/*
 * Cocoa-style block for a banana bunch that reuses the cocoa age and facing properties. It
 * supplies its own outline for each growth stage and a ripeness check for callers.
 */
package me.dortetia.cheeky.monkeys.block;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BananaBunchBlock extends CocoaBlock {
    /**
     * Holds one entry per age value, looked up directly by AGE. Each entry is rotated into a map
     * with one shape per horizontal facing. The boxes grow from a small one at age 0 to the
     * tallest at the last age.
     */
    private static final List<Map<Direction, VoxelShape>> SHAPES = List.of(
            Shapes.rotateHorizontal(Block.box(7, 8, 2.5, 9, 11, 4.5)),
            Shapes.rotateHorizontal(Block.box(5.5, 5, 1, 10.5, 11, 6)),
            Shapes.rotateHorizontal(Block.box(5.9, 3, 0, 10.1, 12, 5.6))
    );

    public BananaBunchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether the bunch has reached an age of at least 2. */
    public static boolean isRipe(BlockState state) {
        return state.getValue(AGE) >= MAX_AGE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the age's entry first, then the shape rotated for the block's facing.
        return SHAPES.get(state.getValue(AGE)).get(state.getValue(FACING));
    }
}
