// Stand-in for Minecraft's Shapes: the empty shape, the full block and horizontal rotation.
package net.minecraft.world.phys.shapes;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	private Shapes() {
	}

	public static VoxelShape empty() {
		return EMPTY;
	}

	public static VoxelShape block() {
		return BLOCK;
	}

	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
	}

	/** The shape as given faces north; the other facings turn it about the block's vertical centre line. */
	public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape north) {
		Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
		for (Direction facing : Direction.Plane.HORIZONTAL) {
			int quarters = Math.floorMod((int) ((facing.toYRot() - Direction.NORTH.toYRot()) / 90), 4);
			shapes.put(facing, new VoxelShape(north.boxes().stream().map(box -> rotate(box, quarters)).toList()));
		}
		return shapes;
	}

	/** Turns a box clockwise seen from above by the given number of quarter turns: (x, z) goes to (1 - z, x). */
	private static AABB rotate(AABB box, int quarters) {
		for (int i = 0; i < quarters; i++) {
			box = new AABB(1 - box.minZ, box.minY, box.minX, 1 - box.maxZ, box.maxY, box.maxX);
		}
		return box;
	}
}
