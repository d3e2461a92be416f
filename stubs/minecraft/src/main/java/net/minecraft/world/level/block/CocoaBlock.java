// Stand-in for Minecraft's CocoaBlock: a pod on the side of a jungle log that grows through ages 0 to 2.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

public class CocoaBlock extends HorizontalDirectionalBlock {
	public static final int MAX_AGE = 2;
	public static final Property<Integer> AGE = BlockStateProperties.AGE_2;

	public CocoaBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder builder) {
		builder.add(FACING, AGE);
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		return state.getValue(AGE) < MAX_AGE;
	}

	/** One chance in five per random tick to grow a stage. */
	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = state.getValue(AGE);
		if (age < MAX_AGE && random.nextInt(5) == 0) {
			level.setBlock(pos, state.setValue(AGE, age + 1), UPDATE_CLIENTS);
		}
	}

	/** Only against a jungle log on the side it faces. */
	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return level.getBlockState(pos.relative(state.getValue(FACING))).is(BlockTags.JUNGLE_LOGS);
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
		return direction == state.getValue(FACING) && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
	}

	/** Faces the clicked log first, then any other side with a log to hang on. */
	@Override
	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction clicked = context.getClickedFace().getOpposite();
		if (clicked.getStepY() == 0) {
			BlockState state = defaultBlockState().setValue(FACING, clicked);
			if (state.canSurvive(context.getLevel(), context.getClickedPos())) {
				return state;
			}
		}
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			BlockState state = defaultBlockState().setValue(FACING, direction);
			if (state.canSurvive(context.getLevel(), context.getClickedPos())) {
				return state;
			}
		}
		return null;
	}
}
