// Stand-in for Minecraft's PathNavigation: walks a straight line along the ground, stopping short at a wall or a drop of more than three blocks.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class PathNavigation {
    private static final int MAX_DROP = 3;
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

    /** The cells along the line to the target, each at the height the ground there gives. */
    public @Nullable Path createPath(BlockPos target) {
        BlockGetter level = mob.level();
        BlockPos current = mob.blockPosition();
        List<BlockPos> nodes = new ArrayList<>();
        Vec3 from = Vec3.atBottomCenterOf(current);
        Vec3 to = Vec3.atBottomCenterOf(target);
        int steps = (int) Math.ceil(from.subtract(to).horizontalDistance() * 2);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.lerp(to, i / (double) steps);
            BlockPos column = BlockPos.containing(point.x, current.getY(), point.z);
            if (column.getX() == current.getX() && column.getZ() == current.getZ()) {
                continue;
            }
            BlockPos next = null;
            if (isStandable(level, column)) {
                next = column;
            } else if (isStandable(level, column.above()) && isOpen(level, current.above(2))) {
                next = column.above();
            } else if (isOpen(level, column)) {
                for (int drop = 1; drop <= MAX_DROP && next == null; drop++) {
                    if (isStandable(level, column.below(drop))) {
                        next = column.below(drop);
                    } else if (!isOpen(level, column.below(drop))) {
                        break;
                    }
                }
            }
            if (next == null) {
                break;
            }
            nodes.add(next);
            current = next;
        }
        boolean reached = current.getX() == target.getX() && current.getZ() == target.getZ()
                && Math.abs(current.getY() - target.getY()) <= 1;
        return new Path(nodes, target, reached);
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

    public boolean isInProgress() {
        return !isDone();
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
