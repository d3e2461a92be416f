// Stand-in for Minecraft's BlockPos: a block position, with a mutable form and box iteration.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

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

	/** Every position in the box, both corners included. Each is its own instance. */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		List<BlockPos> positions = new ArrayList<>();
		for (int px = Math.min(a.x, b.x); px <= Math.max(a.x, b.x); px++) {
			for (int py = Math.min(a.y, b.y); py <= Math.max(a.y, b.y); py++) {
				for (int pz = Math.min(a.z, b.z); pz <= Math.max(a.z, b.z); pz++) {
					positions.add(new BlockPos(px, py, pz));
				}
			}
		}
		return positions;
	}

	public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
		return ((List<BlockPos>) betweenClosed(a, b)).stream();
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
