package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dortetia.cheeky.monkeys.entity.MonkeyState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Scans for tree spots monkeys can climb to and the routes that get them there. */
public final class TreeSpots {
    /** How many blocks up a trunk a climb may go before reaching the canopy. */
    public static final int MAX_CLIMB = 24;
    /** Speed for climbing between places: up, down, around the trunk, out along a branch. */
    public static final double CLIMB_SPEED = 0.15;
    /** Speed for swinging along the underside of a canopy, from branch to branch. */
    public static final double SWING_SPEED = 0.1;
    /** Speed for stepping onto the side of a tree before climbing down it. */
    private static final double STEP_SPEED = 0.1;
    /** How high up the trunk the jump onto it lands, and the last grip before jumping off it sits. */
    public static final double TRUNK_JUMP_HEIGHT = 0.8;
    /** Speed for the jump onto or off a trunk. */
    private static final double TRUNK_JUMP_SPEED = 0.3;
    /** Arc height of the jump onto or off a trunk. */
    private static final double TRUNK_JUMP_ARC = 0.4;
    /** How high above the ground a perch must be. */
    private static final int MIN_PERCH_HEIGHT = 3;
    /** Minimum height, in blocks, of a climbable stretch of trunk or tree side. */
    private static final int MIN_HANG_HEIGHT = 2;
    /** How far, in Manhattan distance, a swing may go from where the trunk meets the canopy. */
    private static final int MAX_SWING = 8;
    /** How high a monkey may climb around the edge of the canopy to reach a perch on top. */
    private static final int MAX_EDGE_CLIMB = 5;
    /** How far down to look for the ground. */
    private static final int MAX_DESCENT = 40;
    /** How far below a branch a full-size monkey hangs, scaled by the monkey's size. */
    private static final double HANG_REACH = 2.3;
    /** How far a full-size monkey's arms reach around a trunk, scaled by the monkey's size. */
    private static final double ARM_REACH = 0.55;

    private TreeSpots() {
    }

    /** One leg of a climb: where to go, in which pose and facing, how fast, and how high to arc. */
    public record Waypoint(Vec3 pos, MonkeyState pose, float yaw, double speed, double arc) {
        public Waypoint(Vec3 pos, MonkeyState pose, float yaw, double speed) {
            this(pos, pose, yaw, speed, 0);
        }
    }

    /** Logs and leaves: anything a monkey can climb on or perch atop. */
    public static boolean isTree(BlockState state) {
        return state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
    }

    /** Open air: no collision and no fluid. */
    public static boolean isOpen(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Leaves have a collision shape, so they are not open. isPassable is the check that lets
        // them through.
        return state.getFluidState().isEmpty() && state.getCollisionShape(level, pos).isEmpty();
    }

    /** Open air or leaves, without fluid: something a monkey can pass through. */
    public static boolean isPassable(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getFluidState().isEmpty() && (state.is(BlockTags.LEAVES) || state.getCollisionShape(level, pos).isEmpty());
    }

    /** An open spot atop a log or leaves: the end of a climb onto the canopy. */
    public static boolean isPerch(BlockGetter level, BlockPos pos) {
        return isOpen(level, pos) && isTree(level.getBlockState(pos.below()));
    }

    /** An open spot over a sturdy top face that isn't part of a tree. */
    public static boolean isGround(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState under = level.getBlockState(below);
        return isOpen(level, pos)
            && !isTree(under) // not the tree itself
            && under.isFaceSturdy(level, below, Direction.UP);
    }

    /** Two open blocks under a log or leaves: room to hang from the canopy. */
    private static boolean isHangSpot(BlockGetter level, BlockPos pos) {
        return isOpen(level, pos) && isOpen(level, pos.below()) && isTree(level.getBlockState(pos.above()));
    }

    /** Blocks below pos before the first solid block that isn't part of a tree, capped at MAX_DESCENT. */
    public static int heightAboveGround(BlockGetter level, BlockPos pos) {
        BlockPos.MutableBlockPos scan = pos.mutable();
        for (int i = 0; i < MAX_DESCENT; i++) {
            scan.move(Direction.DOWN);
            // Leaves are passable and logs are tree, so tree blocks under pos count toward the
            // height. A pos standing directly on stone gives 0.
            if (!isPassable(level, scan) && !isTree(level.getBlockState(scan))) return i;
        }
        return MAX_DESCENT;
    }

    /** A climb from the ground beside a trunk: up the trunk, swinging along the underside of the canopy,
        and, if it perches, around the edge onto a perch on top. */
    public record ClimbRoute(BlockPos start, Direction trunkSide, List<Waypoint> path, boolean perches, Vec3 landing) {
        /** The same route walked back down, ending with a jump off the trunk to the landing. */
        public List<Waypoint> reversed() {
            List<Waypoint> back = new ArrayList<>();
            // Each leg is replayed backwards by taking it to the previous leg's position with its
            // own pose, yaw, speed and arc. For a path of jump A, climb B and swing C, this gives
            // a swing to B, then a climb to A. The first leg, the jump onto the trunk, is never
            // replayed; the jump off below replaces it.
            for (int i = path.size() - 1; i > 0; i--) {
                Waypoint leg = path.get(i);
                back.add(new Waypoint(path.get(i - 1).pos(), leg.pose(), leg.yaw(), leg.speed(), leg.arc()));
            }
            // The NaN yaw matches the swing legs, which also carry no facing.
            back.add(new Waypoint(landing, MonkeyState.LEAPING, Float.NaN, TRUNK_JUMP_SPEED, TRUNK_JUMP_ARC));
            return back;
        }
    }

    /** Finds a climb on a trunk within radius of origin. With a target, the perching route ending nearest to it;
        otherwise one of the nearest few, mostly perching ones. */
    public static @Nullable ClimbRoute findClimb(BlockGetter level, BlockPos origin, int radius, RandomSource random, float scale, @Nullable Vec3 target) {
        List<ClimbRoute> routes = new ArrayList<>();
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -3; dy <= 3; dy++) {
                    probe.setWithOffset(origin, dx, dy, dz);
                    if (!level.getBlockState(probe).is(BlockTags.LOGS)) continue;
                    // A log with a log below it is skipped, so each trunk is scanned once, from
                    // its lowest log within the dy range.
                    if (level.getBlockState(probe.below()).is(BlockTags.LOGS)) continue; // start at the bottom of the trunk
                    for (Direction dir : Direction.Plane.HORIZONTAL) {
                        // The ground cell beside the trunk is the climb's axis. The direction back
                        // toward the trunk is its side.
                        ClimbRoute route = scanTrunk(level, probe.relative(dir), dir.getOpposite(), random, scale);
                        if (route != null) routes.add(route);
                    }
                }
            }
        }
        if (routes.isEmpty()) return null;
        // With a target, only perching routes count. The result can be null even when non-perching
        // routes were found.
        if (target != null) {
            // The perching route that ends closest to the target
            return routes.stream().filter(ClimbRoute::perches)
                .min(Comparator.comparingDouble(r -> r.path().getLast().pos().distanceToSqr(target))).orElse(null);
        }
        // Mostly trees to perch in, sometimes just hanging under the canopy,
        // but either way taken from among the nearest few
        List<ClimbRoute> perching = routes.stream().filter(ClimbRoute::perches).toList();
        // Three times in four, only perching routes are kept, if any exist.
        if (!perching.isEmpty() && random.nextInt(4) != 0) routes = new ArrayList<>(perching);
        routes.sort(Comparator.comparingDouble(r -> r.start().distSqr(origin)));
        // The pick is among the nearest up to four starts. A single route gives nextInt(1), which
        // is 0.
        return routes.get(random.nextInt(Math.min(routes.size(), 4)));
    }

    private static @Nullable ClimbRoute scanTrunk(BlockGetter level, BlockPos axis, Direction side, RandomSource random, float scale) {
        if (!isGround(level, axis)) return null;
        // The lowest cells up must have trunk beside them
        int trunkEnd = -1;
        // The canopy is the first non-open cell above axis. For leaves at dy 6, trunkEnd is 5. If
        // the column stays open for all MAX_CLIMB cells, or the first block hit isn't tree,
        // trunkEnd stays -1.
        for (int dy = 1; dy <= MAX_CLIMB; dy++) {
            BlockPos cell = axis.above(dy);
            // side points from axis toward the trunk, so this is the log beside the climbing
            // column.
            if (dy <= MIN_HANG_HEIGHT && !level.getBlockState(cell.relative(side)).is(BlockTags.LOGS)) return null;
            if (isOpen(level, cell)) continue;
            // The first solid block above is the canopy only if it's part of the tree and high enough
            if (isTree(level.getBlockState(cell)) && dy - 1 >= MIN_HANG_HEIGHT) trunkEnd = dy - 1;
            break;
        }
        if (trunkEnd < 0) return null;

        BlockPos attach = axis.above(trunkEnd); // the last hand-hold
        // How far below the canopy the monkey hangs and how close it hugs the trunk, both by size
        double dangle = 1.0 - HANG_REACH * scale;
        double depth = 0.5 - ARM_REACH * scale;
        float faceYaw = side.toYRot();

        List<Waypoint> path = new ArrayList<>();
        // Jump onto the trunk, then climb up to just under the canopy
        path.add(new Waypoint(hugging(axis, side, depth, TRUNK_JUMP_HEIGHT), MonkeyState.LEAPING, faceYaw, TRUNK_JUMP_SPEED, TRUNK_JUMP_ARC));
        path.add(new Waypoint(hugging(attach, side, depth, dangle), MonkeyState.CLIMBING, faceYaw, CLIMB_SPEED));

        // Search the underside of the canopy, remembering where each cell was reached from
        Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
        // Mapping attach to itself marks it as both visited and the root that addSwing stops at.
        cameFrom.put(attach, attach);
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        frontier.add(attach);
        List<Direction> directions = new ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
        while (!frontier.isEmpty()) {
            BlockPos cell = frontier.poll();
            // Shuffling each cell's directions makes equally near cells be tried in random order,
            // so which edge or perch is found first varies between scans.
            Util.shuffle(directions, random);
            for (Direction dir : directions) {
                BlockPos next = cell.relative(dir);
                if (cameFrom.containsKey(next)) continue;
                if (isHangSpot(level, next)) {
                    if (next.distManhattan(attach) > MAX_SWING) continue;
                    cameFrom.put(next, cell);
                    frontier.add(next);
                    continue;
                }
                // next is not a hang spot, so it may be the open edge of the canopy. That gives a
                // chance to climb up around it.
                BlockPos perch = findEdgeClimb(level, cell, next);
                if (perch == null) continue;
                addSwing(path, cameFrom, cell, dangle);
                // Swing to the edge, climb up around it and step onto the perch
                float leavesYaw = dir.getOpposite().toYRot();
                // These legs grip next facing back toward cell, first just above its floor and
                // then at the perch's height, before stepping across onto the perch.
                path.add(new Waypoint(hugging(next, dir.getOpposite(), depth, 0.2), MonkeyState.CLIMBING, leavesYaw, SWING_SPEED));
                path.add(new Waypoint(hugging(next, dir.getOpposite(), depth, perch.getY() - next.getY()), MonkeyState.CLIMBING, leavesYaw, CLIMB_SPEED));
                path.add(new Waypoint(Vec3.atBottomCenterOf(perch), MonkeyState.CLIMBING, leavesYaw, SWING_SPEED));
                // The search is breadth-first, so the first perch found is reached from a cell the
                // fewest swings from attach. It is returned at once.
                return new ClimbRoute(axis, side, path, true, hopOffLanding(level, axis, side));
            }
        }

        // No perch in reach: end hanging from a random cell under the canopy
        List<BlockPos> cells = new ArrayList<>(cameFrom.keySet());
        // cameFrom always holds attach, so the list is never empty. If attach itself is picked,
        // the swing is that single point.
        addSwing(path, cameFrom, cells.get(random.nextInt(cells.size())), dangle);
        return new ClimbRoute(axis, side, path, false, hopOffLanding(level, axis, side));
    }

    /** Where a jump off the trunk lands: the block away from the trunk if that's ground, else the foot of the trunk. */
    private static Vec3 hopOffLanding(BlockGetter level, BlockPos axis, Direction side) {
        BlockPos awayFromTrunk = axis.relative(side.getOpposite());
        return Vec3.atBottomCenterOf(isGround(level, awayFromTrunk) ? awayFromTrunk : axis);
    }

    /** A perch two to MAX_EDGE_CLIMB blocks above cell, reached by climbing the open column at the edge, or null. */
    private static @Nullable BlockPos findEdgeClimb(BlockGetter level, BlockPos cell, BlockPos edge) {
        if (!isOpen(level, edge)) return null;
        for (int dy = 1; dy <= MAX_EDGE_CLIMB; dy++) {
            if (!isOpen(level, edge.above(dy))) return null;
            BlockPos perch = cell.above(dy);
            if (dy >= 2 && isPerch(level, perch) && heightAboveGround(level, perch) >= MIN_PERCH_HEIGHT) return perch;
        }
        return null;
    }

    /** Adds the swing from the attach cell out to end along the underside of the canopy. */
    private static void addSwing(List<Waypoint> path, Map<BlockPos, BlockPos> cameFrom, BlockPos end, double dangle) {
        // Walk back to the attach cell, then swing out from it
        List<BlockPos> out = new ArrayList<>();
        BlockPos cell = end;
        while (true) {
            out.add(cell);
            // The attach cell is the only entry that maps to itself, which is what ends the walk.
            // Every other entry maps to a different cell reached earlier, so the loop terminates.
            // end must be a key of cameFrom.
            if (cameFrom.get(cell).equals(cell)) break; // hit the attach cell
            cell = cameFrom.get(cell);
        }
        Collections.reverse(out); // ordered from the trunk out to end
        for (BlockPos point : out) path.add(new Waypoint(Vec3.atBottomCenterOf(point).add(0, dangle, 0), MonkeyState.SWINGING, Float.NaN, SWING_SPEED));
    }

    /** The bottom center of pos, shifted depth toward side and raised by height. */
    private static Vec3 hugging(BlockPos pos, Direction side, double depth, double height) {
        return Vec3.atBottomCenterOf(pos).add(side.getStepX() * depth, height, side.getStepZ() * depth);
    }

    /** A climb down the outside of the tree from here to the ground, ending with a jump off.
        Null if no side leads straight down through open air to ground far enough below. */
    public static @Nullable List<Waypoint> findClimbDownOutside(BlockGetter level, BlockPos from, float scale) {
        double depth = 0.5 - ARM_REACH * scale;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos outside = from.relative(side);
            if (!isOpen(level, outside) || isTree(level.getBlockState(outside.below()))) continue; // blocked, or still on the tree
            BlockPos.MutableBlockPos scan = outside.mutable();
            for (int dy = 0; dy < MAX_DESCENT; dy++) {
                if (isGround(level, scan)) {
                    // Ground fewer than MIN_HANG_HEIGHT blocks down ends this side only. The next
                    // side is still tried.
                    if (dy < MIN_HANG_HEIGHT) break; // not worth the climb
                    float faceYaw = side.getOpposite().toYRot();
                    BlockPos awayFromTrunk = scan.relative(side);
                    // Step out onto the side of the tree, climb down to TRUNK_JUMP_HEIGHT above
                    // the ground block, then leap further out if there is ground there.
                    return List.of(new Waypoint(hugging(outside, side.getOpposite(), depth, 0), MonkeyState.CLIMBING, faceYaw, STEP_SPEED),
                        new Waypoint(hugging(scan, side.getOpposite(), depth, TRUNK_JUMP_HEIGHT), MonkeyState.CLIMBING, faceYaw, CLIMB_SPEED),
                        new Waypoint(Vec3.atBottomCenterOf(isGround(level, awayFromTrunk) ? awayFromTrunk : scan),
                            MonkeyState.LEAPING, Float.NaN, TRUNK_JUMP_SPEED, TRUNK_JUMP_ARC));
                }
                // move() changes scan in place. The next iteration tests the block one lower.
                if (!isOpen(level, scan.move(Direction.DOWN))) break; // something in the way
            }
        }
        return null;
    }

    /** The ground at the bottom of a drop through passable blocks below from, or null if the drop doesn't end on ground. */
    public static @Nullable BlockPos findClimbDownThrough(BlockGetter level, BlockPos from) {
        BlockPos.MutableBlockPos scan = from.mutable();
        for (int dy = 0; dy < MAX_DESCENT; dy++) {
            scan.move(Direction.DOWN);
            // Air and leaves are fallen through. The first block that is neither ends the drop,
            // and a log there gives null because the spot above it is not ground.
            if (isPassable(level, scan)) continue;
            BlockPos landing = scan.above();
            return isGround(level, landing) ? landing.immutable() : null;
        }
        return null;
    }

    /** A random perch three to seven blocks away, a little above or below, high enough off the ground and reachable in one leap. */
    public static @Nullable BlockPos findTreeLeap(BlockGetter level, BlockPos from, RandomSource random) {
        List<BlockPos> targets = new ArrayList<>();
        for (int dx = -7; dx <= 7; dx++) {
            for (int dz = -7; dz <= 7; dz++) {
                int distSqr = dx * dx + dz * dz;
                // Keeps a horizontal ring from 3 to 7 blocks out.
                if (distSqr < 9 || distSqr > 49) continue;
                for (int dy = -3; dy <= 2; dy++) {
                    BlockPos target = from.offset(dx, dy, dz);
                    if (isPerch(level, target) && heightAboveGround(level, target) >= MIN_PERCH_HEIGHT
                        && canLeap(level, from, target)) {
                        targets.add(target);
                    }
                }
            }
        }
        return targets.isEmpty() ? null : targets.get(random.nextInt(targets.size()));
    }

    /** A random ground spot up to four blocks out and at most maxDrop blocks down, reachable in one leap. */
    public static @Nullable BlockPos findJumpDown(BlockGetter level, BlockPos from, int maxDrop, RandomSource random) {
        List<BlockPos> targets = new ArrayList<>();
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                if (dx == 0 && dz == 0) continue;
                // A negative maxDrop runs no iterations and gives null.
                for (int dy = -maxDrop; dy <= 0; dy++) {
                    BlockPos target = from.offset(dx, dy, dz);
                    if (isGround(level, target) && canLeap(level, from, target)) targets.add(target);
                }
            }
        }
        return targets.isEmpty() ? null : targets.get(random.nextInt(targets.size()));
    }

    /** Ground or a perch two to five blocks toward target, nearer to it than from is, that can be leapt to. Null if there's none. */
    public static @Nullable BlockPos findLeapToward(BlockGetter level, Vec3 from, Vec3 target) {
        Vec3 offset = target.subtract(from).multiply(1, 0, 1);
        double distance = offset.length();
        if (distance < 2) return null; // close enough already
        Vec3 forward = offset.scale(1 / distance);
        Vec3 side = new Vec3(-forward.z, 0, forward.x);
        BlockPos fromPos = BlockPos.containing(from);
        // Farther reaches are tried first, and straight ahead before one block to either side.
        // Within that, higher landings are tried first, so the first hit is returned. For a
        // distance of 3, reach starts at 3.5.
        for (double reach = Math.min(5, distance + 0.5); reach >= 2; reach -= 0.5) {
            for (double shift : new double[]{0, -1, 1}) {
                Vec3 point = from.add(forward.scale(reach)).add(side.scale(shift));
                for (int dy = 1; dy >= -3; dy--) {
                    BlockPos landing = BlockPos.containing(point.x, from.y + dy, point.z);
                    if ((isGround(level, landing) || isPerch(level, landing))
                        && Vec3.atBottomCenterOf(landing).distanceToSqr(target) < from.distanceToSqr(target) - 1
                        && canLeap(level, fromPos, landing)) {
                        return landing;
                    }
                }
            }
        }
        return null;
    }

    /** A short hop ahead-ish, a couple of blocks out, landing on ground close to the same height. */
    public static @Nullable BlockPos findHop(BlockGetter level, Vec3 from, float yaw, RandomSource random) {
        // The heading is the yaw spread by up to 30 degrees either way. In the sin/cos below, yaw
        // 0 points toward +Z. Reach runs from 2 to 4.5 blocks.
        float heading = (yaw + (random.nextFloat() - 0.5f) * 60) * Mth.DEG_TO_RAD;
        Vec3 direction = new Vec3(-Math.sin(heading), 0, Math.cos(heading));
        double reach = 2 + random.nextDouble() * 2.5;
        Vec3 land = from.add(direction.scale(reach));
        BlockPos fromPos = BlockPos.containing(from);
        for (int dy = 1; dy >= -2; dy--) {
            BlockPos pos = BlockPos.containing(land.x, from.y + dy, land.z);
            if (isGround(level, pos) && canLeap(level, fromPos, pos)) return pos;
        }
        return null;
    }

    /** The side of pos with a log beside it, at its level or up to two blocks below, or null. */
    public static @Nullable Direction findTrunkSide(BlockGetter level, BlockPos pos) {
        // Checks the level of pos before the ones below it, so the nearest log level wins.
        for (int drop = 0; drop < 3; drop++) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (level.getBlockState(pos.below(drop).relative(dir)).is(BlockTags.LOGS)) return dir;
            }
        }
        return null;
    }

    /** Arc height of a leap: taller for longer and upward leaps. */
    public static double leapArc(Vec3 from, Vec3 to) {
        double span = from.subtract(to).horizontalDistance();
        // Worked numbers: 4 blocks across and 2 up gives 0.6 + 0.6 + 1.0 = 2.2. Downward leaps get
        // no reduction.
        return 0.6 + span * 0.15 + Math.max(0, to.y - from.y) * 0.5;
    }

    public static Vec3 arcPosition(Vec3 from, Vec3 to, double arc, double t) {
        // Straight line plus a parabola that is 0 at both ends and peaks at arc when t is 0.5.
        return from.lerp(to, t).add(0, 4 * arc * t * (1 - t), 0);
    }

    /** Whether the leap's arc passes through only open air or leaves, at both feet and head height. */
    private static boolean canLeap(BlockGetter level, BlockPos from, BlockPos to) {
        Vec3 start = Vec3.atBottomCenterOf(from);
        Vec3 end = Vec3.atBottomCenterOf(to);
        double arc = leapArc(start, end);
        int steps = 10;
        // Samples t from 0.1 to 0.9. The endpoints are left to the callers' own ground or perch
        // checks.
        for (int i = 1; i < steps; i++) {
            Vec3 point = arcPosition(start, end, arc, i / (double) steps);
            if (!isPassable(level, BlockPos.containing(point))) return false;
            // and the space above it for the body
            if (!isPassable(level, BlockPos.containing(point.add(0, 0.6, 0)))) return false;
        }
        return true;
    }
}
