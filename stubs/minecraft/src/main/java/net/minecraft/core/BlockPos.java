// Stand-in for Minecraft's BlockPos: a block position, with a mutable form and box iteration.
package net.minecraft.core;

import java.util.Iterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
	}

	public static BlockPos containing(Vec3 pos) {
		return containing(pos.x, pos.y, pos.z);
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos relative(Direction direction) {
		return relative(direction, 1);
	}

	public BlockPos relative(Direction direction, int distance) {
		return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
	}

	public BlockPos above() {
		return above(1);
	}

	public BlockPos above(int distance) {
		return offset(0, distance, 0);
	}

	public BlockPos below() {
		return below(1);
	}

	public BlockPos below(int distance) {
		return offset(0, -distance, 0);
	}

	public Vec3 getCenter() {
		return Vec3.atCenterOf(this);
	}

	public boolean closerToCenterThan(Vec3 pos, double distance) {
		return getCenter().distanceToSqr(pos) < distance * distance;
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(x, y, z);
	}

	/** Every position in the box, both corners included, handed out as one mutable position that moves along. */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
		int sizeY = Math.abs(a.y - b.y) + 1, sizeZ = Math.abs(a.z - b.z) + 1, count = (Math.abs(a.x - b.x) + 1) * sizeY * sizeZ;
		return () -> new Iterator<>() {
			private final MutableBlockPos cursor = new MutableBlockPos();
			private int index;

			@Override
			public boolean hasNext() {
				return index < count;
			}

			@Override
			public BlockPos next() {
				// Calling next past the end gives positions beyond the box; Minecraft's throws
				// NoSuchElementException.
				int i = index++;
				// Here z changes fastest and x slowest, so corners (0,0,0) and (1,0,1) give
				// (0,0,0), (0,0,1), (1,0,0), (1,0,1); Minecraft's steps x fastest, then y, then z.
				return cursor.set(minX + i / (sizeY * sizeZ), minY + i / sizeZ % sizeY, minZ + i % sizeZ);
			}
		};
	}

	public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
		return StreamSupport.stream(betweenClosed(a, b).spliterator(), false);
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public MutableBlockPos setWithOffset(Vec3i pos, int dx, int dy, int dz) {
			return set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
		}

		public MutableBlockPos move(Direction direction) {
			return set(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(x, y, z);
		}
	}
}
