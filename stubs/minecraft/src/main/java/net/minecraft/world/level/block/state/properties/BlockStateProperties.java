// Stand-in for Minecraft's BlockStateProperties: the shared properties the stand-in blocks use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
	public static final Property<Integer> AGE_2 = IntegerProperty.create("age", 0, 2);
	public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing",
			List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

	private BlockStateProperties() {
	}
}
