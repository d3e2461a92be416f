// Stand-in for Minecraft's Direction: the six block faces, with the horizontal plane.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;

public enum Direction {
	DOWN(0, -1, 0, -1),
	UP(0, 1, 0, -1),
	NORTH(0, 0, -1, 2),
	SOUTH(0, 0, 1, 0),
	WEST(-1, 0, 0, 1),
	EAST(1, 0, 0, 3);

	private final int stepX;
	private final int stepY;
	private final int stepZ;
	/** Index in south, west, north, east order, as yaw counts; -1 for up and down. */
	private final int horizontalIndex;

	Direction(int stepX, int stepY, int stepZ, int horizontalIndex) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.horizontalIndex = horizontalIndex;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public Vec3i getUnitVec3i() {
		return new Vec3i(stepX, stepY, stepZ);
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	/** Yaw in degrees: south 0, west 90, north 180, east 270. */
	public float toYRot() {
		return horizontalIndex * 90.0F;
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL;

		/** In yaw order: south, west, north, east. */
		private final List<Direction> directions = List.of(SOUTH, WEST, NORTH, EAST);

		@Override
		public Iterator<Direction> iterator() {
			return directions.iterator();
		}

		public Stream<Direction> stream() {
			return directions.stream();
		}

		public List<Direction> shuffledCopy(RandomSource random) {
			List<Direction> copy = new ArrayList<>(directions);
			Util.shuffle(copy, random);
			return copy;
		}
	}
}
