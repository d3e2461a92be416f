// Stand-in for Minecraft's PathNavigation: walks the shortest way over the ground, stopping short where a wall or a drop of more than three blocks cuts it off.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class PathNavigation {
	private static final int MAX_DROP = 3;
	private static final int MAX_STEPS = 64;
	private static final int MAX_VISITED = 4000;
	private final Mob mob;
	private @Nullable Path path;
	private double speedModifier;
	private int ticksOnNode;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	/** No collision and no fluid at the cell and the one above, over a block with collision. */
	public static boolean isStandable(BlockGetter level, BlockPos pos) {
		return isOpen(level, pos) && isOpen(level, pos.above())
				&& !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty();
	}

	private static boolean isOpen(BlockGetter level, BlockPos pos) {
		return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() && level.getBlockState(pos).getFluidState().isEmpty();
	}

	/**
	 * The shortest walk over standable cells towards the target, found breadth first within 64
	 * steps; where the target can't be reached, the walk ends at the cell nearest to it.
	 */
	public @Nullable Path createPath(BlockPos target) {
		BlockGetter level = mob.level();
		BlockPos start = mob.blockPosition();
		Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
		ArrayDeque<BlockPos> frontier = new ArrayDeque<>(List.of(start));
		cameFrom.put(start, start);
		BlockPos best = start;
		while (!frontier.isEmpty() && !reaches(best, target) && cameFrom.size() < MAX_VISITED) {
			BlockPos cell = frontier.poll();
			if (horizontalDistSqr(cell, target) < horizontalDistSqr(best, target)) {
				best = cell;
			}
			for (Direction direction : Direction.Plane.HORIZONTAL) {
				BlockPos next = step(level, cell, cell.relative(direction));
				if (next != null && !cameFrom.containsKey(next) && next.distManhattan(start) <= MAX_STEPS) {
					cameFrom.put(next, cell);
					frontier.add(next);
				}
			}
		}
		List<BlockPos> nodes = new ArrayList<>();
		for (BlockPos cell = best; !cell.equals(start); cell = cameFrom.get(cell)) {
			nodes.add(cell);
		}
		Collections.reverse(nodes);
		return new Path(nodes, target, reaches(best, target));
	}

	private static boolean reaches(BlockPos cell, BlockPos target) {
		return cell.getX() == target.getX() && cell.getZ() == target.getZ() && Math.abs(cell.getY() - target.getY()) <= 1;
	}

	private static double horizontalDistSqr(BlockPos a, BlockPos b) {
		return Math.pow(a.getX() - b.getX(), 2) + Math.pow(a.getZ() - b.getZ(), 2);
	}

	/** Where a walk from one cell into the next column stands: level, a block up, or up to three down; null at a wall or a deeper drop. */
	private static @Nullable BlockPos step(BlockGetter level, BlockPos from, BlockPos column) {
		if (isStandable(level, column)) {
			return column;
		}
		if (isStandable(level, column.above()) && isOpen(level, from.above(2))) {
			return column.above();
		}
		for (int drop = 1; drop <= MAX_DROP && isOpen(level, column.below(drop - 1)); drop++) {
			if (isStandable(level, column.below(drop))) {
				return column.below(drop);
			}
		}
		return null;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		return moveTo(createPath(BlockPos.containing(x, y, z)), speed);
	}

	public boolean moveTo(Entity entity, double speed) {
		return moveTo(createPath(entity.blockPosition()), speed);
	}

	public boolean moveTo(@Nullable Path path, double speed) {
		this.path = path;
		this.speedModifier = speed;
		this.ticksOnNode = 0;
		return path != null && path.getNodeCount() > 0;
	}

	public @Nullable Path getPath() {
		return path;
	}

	public boolean isDone() {
		return path == null || path.isDone();
	}

	public void stop() {
		path = null;
	}

	/** Steers at the next cell; a cell not reached within 100 ticks ends the walk. */
	public void tick() {
		if (isDone()) {
			return;
		}
		Vec3 node = Vec3.atBottomCenterOf(path.getNextNodePos());
		if (mob.position().subtract(node).horizontalDistance() < 0.5 && Math.abs(mob.getY() - node.y) < 1.5) {
			path.advance();
			ticksOnNode = 0;
			if (path.isDone()) {
				return;
			}
			node = Vec3.atBottomCenterOf(path.getNextNodePos());
		}
		if (++ticksOnNode > 100) {
			while (!path.isDone()) {
				path.advance();
			}
			return;
		}
		mob.getMoveControl().setWantedPosition(node.x, node.y, node.z, speedModifier);
	}
}
