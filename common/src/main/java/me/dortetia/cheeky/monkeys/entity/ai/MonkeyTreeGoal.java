package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.block.entity.MonkeyStashBlockEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyEmote;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyState;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * One AI goal for everything monkeys do in trees:
 * <ul>
 *     <li>{@link Mode#LEISURE} - bored monkeys climb a nearby tree and hang around for a while.</li>
 *     <li>{@link Mode#FLEE} - monkeys that were hurt recently or are running off shoot up a tree and stay
 *         there for a while.</li>
 *     <li>{@link Mode#TEMPTED} - a monkey will climb after a player holding food if the
 *         player is already up in a tree.</li>
 * </ul>
 */
public class MonkeyTreeGoal extends Goal {

	public enum Mode {
		LEISURE,
		FLEE,
		TEMPTED
	}

	/**
	 * Where in the routine the monkey currently is.
	 */
	private enum Phase {APPROACH, TRAVEL, PERCH, HANG, FOLLOW, DONE}

	/**
	 * Average number of checks between random leisure starts, after being passed through
	 * reducedTickDelay to give a one-in-N chance per check.
	 */
	private static final int AVERAGE_START_INTERVAL = 600;
	private static final int APPROACH_TIMEOUT = 200;
	private static final int MAX_TREE_LEAPS = 3;

	/**
	 * The highest a monkey will jump down from instead of climbing down.
	 */
	private static final int SAFE_DROP = 5;

	/**
	 * The highest a hanging monkey may simply let go from; above that it climbs down.
	 */
	private static final int MAX_HANG_DROP = 6;

	private static final double FLEE_SPEED_FACTOR = 1.8;
	private static final double TEMPT_RANGE = 16;
	private static final int STASH_SEARCH_RANGE = 8;

	/**
	 * How long a monkey tries to stash its loot before giving up.
	 */
	private static final int STASH_GIVE_UP_TICKS = 300;
	private static final int TEMPT_CHECK_INTERVAL = 20;

	private static final MonkeyEmote[] PERCH_EMOTES = {
			MonkeyEmote.CHEST_POUND,
			MonkeyEmote.LOOK_AROUND,
			MonkeyEmote.SCRATCH_HEAD
	};

	private final MonkeyEntity monkey;
	private final Mode mode;
	private final boolean fleeing;

	private Phase phase = Phase.DONE;
	private int phaseTicks;
	private int phaseDuration;

	private TreeSpots.@Nullable ClimbRoute route;
	private @Nullable List<TreeSpots.Waypoint> wayBack;
	private int treeLeapsLeft;
	private int cooldownUntil;
	private @Nullable Vec3 lookTarget;
	private @Nullable Player tempter;
	private boolean stashFailed;
	private int nextTemptCheck;

	public MonkeyTreeGoal(MonkeyEntity monkey, Mode mode) {
		this.monkey = monkey;
		this.mode = mode;
		this.fleeing = mode == Mode.FLEE;
		// Holding MOVE, LOOK and JUMP keeps other goals that use those controls from running while
		// the monkey climbs.
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		// Every mode starts from solid footing; a monkey already mid-air or under scripted
		// movement is never picked up here.
		if (monkey.isOrderedToSit() || monkey.isPassenger() || monkey.isLeashed()
				|| monkey.isInWater() || monkey.isScriptedMovement() || !monkey.onGround()) {
			return false;
		}

		if (mode == Mode.TEMPTED) {
			return canClimbToTempter();
		}

		if (fleeing) {
			if (!wasHurtRecently() && !monkey.isRunningOff()) {
				return false;
			}
		} else {
			// Leisure climbs start on request, when already up in a tree, or by random chance after the cooldown.
			if (!monkey.isTreeClimbRequested() && !isUpInTree()
					&& (monkey.tickCount < cooldownUntil
					|| wantsToComeDown()
					|| monkey.getRandom().nextInt(reducedTickDelay(AVERAGE_START_INTERVAL)) != 0)) {
				return false;
			}
		}

		if (isUpInTree()) {
			this.route = null;
			return true;
		}

		// Fleeing monkeys look for a closer tree (radius 8) than bored ones (radius 12).
		this.route = TreeSpots.findClimb(monkey.level(), monkey.blockPosition(),
				fleeing ? 8 : 12, monkey.getRandom(), monkey.getVisualScale(), null);
		return this.route != null;
	}

	/**
	 * A monkey will climb to a player holding food, but only once the player is already up in a tree.
	 */
	private boolean canClimbToTempter() {
		if (monkey.tickCount < nextTemptCheck) {
			return false;
		}
		// The next check is pushed back even when this one fails, so the nearest-player lookup
		// runs at most once every 20 ticks.
		nextTemptCheck = monkey.tickCount + TEMPT_CHECK_INTERVAL;

		Player player = monkey.level().getNearestPlayer(monkey, TEMPT_RANGE);
		// A squared distance under 6 means the player is already within about 2.4 blocks, so no
		// climb is needed.
		if (!isTempting(player) || !isPlayerUpInTree(player) || monkey.distanceToSqr(player) < 6) {
			return false;
		}

		this.tempter = player;
		if (isUpInTree()) {
			this.route = null;
			return true;
		}
		// Only a climb that ends on a perch towards the player is good enough.
		this.route = TreeSpots.findClimb(monkey.level(), monkey.blockPosition(),
				16, monkey.getRandom(), monkey.getVisualScale(), player.position());
		// A route that ends hanging is rejected, because following the player needs a perch.
		return this.route != null && this.route.perches();
	}

	private boolean isTempting(@Nullable Player player) {
		return player != null && player.isAlive() && !player.isSpectator()
				&& (monkey.isFood(player.getMainHandItem()) || monkey.isFood(player.getOffhandItem()));
	}

	@Override
	public boolean canContinueToUse() {
		if (this.phase == Phase.DONE || !monkey.isAlive() || monkey.isPassenger() || monkey.isLeashed()) {
			return false;
		}
		// Temptation is only rechecked while walking or following; a monkey mid-climb or hanging
		// finishes that part first.
		if (mode == Mode.TEMPTED && (this.phase == Phase.APPROACH || this.phase == Phase.FOLLOW) && !isStillTempted()) {
			return false;
		}
		// Sitting stops an approach, a perch or a follow straight away, but not a monkey that is travelling or hanging.
		return !monkey.isOrderedToSit() || (this.phase != Phase.APPROACH && this.phase != Phase.PERCH && this.phase != Phase.FOLLOW);
	}

	@Override
	public boolean isInterruptable() {
		// Only a monkey still walking to the trunk may be interrupted.
		return this.phase == Phase.APPROACH;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// Needed so phaseTicks counts real ticks: APPROACH_TIMEOUT, the stash give-up and the
		// every-N-ticks checks all rely on it.
		return true;
	}

	@Override
	public void start() {
		monkey.clearTreeClimbRequest();
		// Each run of the goal allows up to three tree-to-tree leaps.
		this.treeLeapsLeft = MAX_TREE_LEAPS;
		this.wayBack = null;
		if (route == null) {
			// Already up in a tree - perch and find something to do.
			if (mode == Mode.TEMPTED) {
				followTempter();
			} else {
				perch(20 + monkey.getRandom().nextInt(60));
			}
			return;
		}
		setPhase(Phase.APPROACH);
		walkToTrunk();
	}

	@Override
	public void stop() {
		// A scripted move must not be left dangling if another goal grabs the monkey mid-climb.
		if (monkey.isScriptedMovement()) {
			monkey.releaseScriptedMovement();
		}
		monkey.setPosture(null);
		monkey.getNavigation().stop();
		this.phase = Phase.DONE;
		this.route = null;
		this.wayBack = null;
		this.lookTarget = null;
		this.tempter = null;
		// Only the leisure branch of canUse reads this; a leisure climb then waits 600 to 1799
		// ticks before a random restart.
		this.cooldownUntil = monkey.tickCount + switch (mode) {
			case LEISURE -> 600 + monkey.getRandom().nextInt(1200);
			case FLEE -> 100;
			case TEMPTED -> 0;
		};
	}

	@Override
	public void tick() {
		this.phaseTicks++;

		// TRAVEL is driven by the monkey's scripted movement and its callbacks.
		switch (this.phase) {
			case APPROACH -> tickApproach();
			case PERCH -> tickPerch();
			case HANG -> tickHang();
			case FOLLOW -> tickFollow();
			default -> {
			}
		}
	}

	private void setPhase(Phase newPhase) {
		this.phase = newPhase;
		this.phaseTicks = 0;
	}

	private void walkToTrunk() {
		BlockPos start = route.start();
		monkey.getNavigation().moveTo(start.getX() + 0.5, start.getY(), start.getZ() + 0.5, fleeing ? 1.5 : 1.0);
	}

	private void tickApproach() {
		// Only entered from start() with a non-null route, so route is not null-checked here.
		TreeSpots.ClimbRoute route = this.route;
		Vec3 start = Vec3.atBottomCenterOf(route.start());
		double dist = monkey.position().subtract(start).horizontalDistance();
		// Within 0.6 blocks vertically counts as standing at the start's level.
		boolean level = Math.abs(monkey.getY() - start.y) < 0.6;

		// "In front of the trunk" means not past the route's start towards the trunk side.
		Vec3 towardsTrunk = Vec3.atLowerCornerOf(route.trunkSide().getUnitVec3i());
		// Positive dot values mean the monkey is past the start towards the trunk; at most 0.2
		// blocks past still counts.
		boolean inFront = monkey.position().subtract(start).dot(towardsTrunk) < 0.2;

		if (level && (dist < 0.4 || (dist < 1.8 && inFront))) {
			climb();
		} else if (phaseTicks > APPROACH_TIMEOUT) {
			// Took too long to reach the trunk: climb if close enough, otherwise give up.
			if (level && dist < 1.5) {
				climb();
			} else {
				// Setting DONE directly makes canContinueToUse fail, so stop() runs and sets the
				// cooldown.
				this.phase = Phase.DONE;
			}
		} else if (monkey.getNavigation().isDone()) {
			// Navigation ended close to the start - step the rest of the way directly.
			if (level && dist < 3) {
				monkey.getMoveControl().setWantedPosition(start.x, start.y, start.z, fleeing ? 1.5 : 1.0);
			} else {
				walkToTrunk();
			}
		}
	}

	private void climb() {
		TreeSpots.ClimbRoute route = this.route;
		monkey.getNavigation().stop();
		// The reversed route is kept so comeDown can retrace it; any tree leap clears it because
		// the path no longer matches.
		this.wayBack = route.reversed();
		setPhase(Phase.TRAVEL);

		// Fleeing stays 400 to 799 ticks, otherwise 200 to 599; hanging gets half, e.g. 450
		// becomes 225.
		int stayTime = fleeing ? 400 + monkey.getRandom().nextInt(400) : 200 + monkey.getRandom().nextInt(400);

		if (mode == Mode.TEMPTED) {
			follow(route.path(), 0, this::followTempter);
		} else if (route.perches()) {
			follow(route.path(), 0, () -> perch(stayTime));
		} else {
			follow(route.path(), 0, () -> hang(stayTime / 2));
		}
	}

	/**
	 * Runs the waypoints one at a time, then hands over to whatever comes next.
	 */
	private void follow(List<TreeSpots.Waypoint> path, int index, Runnable then) {
		// Each next waypoint is started from the previous glide's callback; an empty path runs the
		// follow-up at once.
		if (index >= path.size()) {
			then.run();
			return;
		}
		TreeSpots.Waypoint leg = path.get(index);
		// Fleeing speeds up every leg, e.g. a 0.15 climb leg becomes 0.27.
		double speed = fleeing ? leg.speed() * FLEE_SPEED_FACTOR : leg.speed();
		monkey.glideTo(leg.pos(), speed, leg.pose(), leg.yaw(), leg.arc(), () -> follow(path, index + 1, then));
	}

	private void perch(int duration) {
		monkey.releaseScriptedMovement();
		monkey.setPosture(MonkeyState.PERCHING);
		setPhase(Phase.PERCH);
		this.phaseDuration = duration;
		this.stashFailed = false;
	}

	private void followTempter() {
		monkey.releaseScriptedMovement();
		monkey.setPosture(null);
		setPhase(Phase.FOLLOW);
	}

	private void tickFollow() {
		Player player = tempter;
		if (player == null || monkey.isGliding()) {
			return;
		}
		monkey.getLookControl().setLookAt(player, 30, monkey.getMaxHeadXRot());
		// A squared distance under 2.5 is about 1.6 blocks.
		if (monkey.distanceToSqr(player) < 2.5) {
			monkey.getNavigation().stop();
			// In a tree it perches; on the ground it just stands and looks expectant.
			monkey.setPosture(isUpInTree() ? MonkeyState.PERCHING : null);
		} else if (phaseTicks % 10 == 0) {
			// Walk straight towards the player, re-pathing every ten ticks.
			monkey.setPosture(null);
			monkey.getNavigation().moveTo(player, 1.1);
		}
	}

	/**
	 * Keep following while the player is holding food and stays close enough.
	 */
	private boolean isStillTempted() {
		// Limit is 16 * 16 * 1.5 = 384 squared, about 19.6 blocks; isTempting fails first on a
		// null tempter, so distanceToSqr never sees null.
		return isTempting(tempter) && monkey.distanceToSqr(tempter) < TEMPT_RANGE * TEMPT_RANGE * 1.5;
	}

	private void hang(int duration) {
		monkey.holdPose(MonkeyState.HANGING);
		setPhase(Phase.HANG);
		this.phaseDuration = duration;
	}

	private void finish() {
		monkey.releaseScriptedMovement();
		this.phase = Phase.DONE;
	}

	// region perch
	private void tickPerch() {
		if (monkey.isGliding()) {
			return;
		}
		// Five ticks of grace let the monkey settle after arriving before its footing is checked.
		if (phaseTicks > 5 && !isUpInTree()) {
			// No longer standing in a tree - nothing left to perch on.
			this.phase = Phase.DONE;
			return;
		}

		// stashFailed is reset by every perch(), so each new perch tries stashing again.
		if (!monkey.isTame() && monkey.hasLoot() && !stashFailed && CheekyMonkeysConfig.get().stashNests) {
			tickStash();
			return;
		}

		lookAround();
		if (!fleeing && !monkey.isEmoting() && monkey.getRandom().nextInt(200) == 0) {
			monkey.playEmote(PERCH_EMOTES[monkey.getRandom().nextInt(PERCH_EMOTES.length)]);
		}

		if (phaseTicks >= phaseDuration) {
			moveOn();
		} else if (!fleeing && wantsToComeDown()) {
			comeDown();
		}
	}

	/**
	 * Carries the held loot into a nearby monkey stash, building one next to the perch if none is in
	 * range. Whatever the stash does not take stays in the monkey's hand.
	 */
	private void tickStash() {
		// phaseTicks is shared with the perch, so time spent stashing also counts against
		// phaseDuration once stashing gives up.
		if (phaseTicks > STASH_GIVE_UP_TICKS) {
			this.stashFailed = true;
			monkey.getNavigation().stop();
			monkey.setPosture(MonkeyState.PERCHING);
			return;
		}
		// The block scan below covers 17 x 7 x 17 positions, so it only runs every tenth tick.
		if (phaseTicks % 10 != 0) {
			return;
		}

		Level level = monkey.level();
		BlockPos here = monkey.blockPosition();
		// The stream reuses one mutable position, so each stash found is copied with immutable()
		// before min can keep it.
		BlockPos target = BlockPos.betweenClosedStream(here.offset(-STASH_SEARCH_RANGE, -3, -STASH_SEARCH_RANGE),
						here.offset(STASH_SEARCH_RANGE, 3, STASH_SEARCH_RANGE))
				.filter(pos -> level.getBlockState(pos).is(ModBlocks.MONKEY_STASH.get()))
				.map(BlockPos::immutable)
				.min(Comparator.comparingDouble(pos -> pos.distSqr(here)))
				.orElseGet(() -> buildStash(level, here));

		if (target == null) {
			this.stashFailed = true;
			return;
		}

		// A squared distance over 4.5, about 2.1 blocks, is too far to reach the stash.
		if (Vec3.atBottomCenterOf(target).distanceToSqr(monkey.position()) > 4.5) {
			monkey.setPosture(null);
			monkey.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 1.0);
			return;
		}

		monkey.getNavigation().stop();
		monkey.setPosture(MonkeyState.PERCHING);
		monkey.getLookControl().setLookAt(Vec3.atCenterOf(target));
		if (level.getBlockEntity(target) instanceof MonkeyStashBlockEntity nest) {
			// The stash hands back what it did not take, which replaces the held item.
			ItemStack rest = nest.stash(monkey.getMainHandItem());
			monkey.setItemSlot(EquipmentSlot.MAINHAND, rest);
			if (rest.isEmpty()) {
				monkey.playEmote(MonkeyEmote.HAPPY);
			} else {
				// Stash refused - stop hunting for one and keep the loot.
				this.stashFailed = true;
			}
		}
	}

	/**
	 * Places a new stash on a free perch spot right next to the monkey.
	 */
	private @Nullable BlockPos buildStash(Level level, BlockPos here) {
		// Only the eight spots around the monkey at its own height are tried; the first fitting
		// one in iteration order wins.
		for (BlockPos pos : BlockPos.betweenClosed(here.offset(-1, 0, -1), here.offset(1, 0, 1))) {
			if (pos.equals(here) || !TreeSpots.isPerch(level, pos) || !level.getBlockState(pos).canBeReplaced()) {
				continue;
			}
			BlockPos nest = pos.immutable();
			// UPDATE_ALL both updates neighbours and sends the change to clients.
			level.setBlock(nest, ModBlocks.MONKEY_STASH.get().defaultBlockState(), Block.UPDATE_ALL);
			level.playSound(null, nest, SoundEvents.GRASS_PLACE, SoundSource.NEUTRAL, 1.0F, 0.8F);
			return nest;
		}
		return null;
	}
	// endregion

	private void tickHang() {
		lookAround();
		if (phaseTicks >= phaseDuration || monkey.isOrderedToSit() || (!fleeing && wantsToComeDown())) {
			// Let go when close to the ground, otherwise climb down.
			if (TreeSpots.heightAboveGround(monkey.level(), monkey.blockPosition()) <= MAX_HANG_DROP
					&& (monkey.isOrderedToSit() || monkey.getRandom().nextBoolean())) {
				finish();
			} else {
				comeDown();
			}
		}
	}

	// region movement up and down
	/**
	 * Either leaps to another tree spot or starts climbing down.
	 */
	private void moveOn() {
		// Each moveOn has a 50% chance to try a leap, up to MAX_TREE_LEAPS per run of the goal.
		if (treeLeapsLeft > 0 && monkey.getRandom().nextBoolean()) {
			BlockPos target = TreeSpots.findTreeLeap(monkey.level(), monkey.blockPosition(), monkey.getRandom());
			if (target != null) {
				treeLeapsLeft--;
				this.wayBack = null;
				setPhase(Phase.TRAVEL);
				// A leap ends in a fresh perch of 80 to 279 ticks.
				monkey.leapTo(Vec3.atBottomCenterOf(target), () -> perch(80 + monkey.getRandom().nextInt(200)));
				return;
			}
		}
		comeDown();
	}

	private void comeDown() {
		setPhase(Phase.TRAVEL);

		if (wayBack != null) {
			// Climb back down the way they came.
			monkey.setPosture(null);
			follow(wayBack, 0, this::finish);
			return;
		}

		BlockPos here = monkey.blockPosition();
		int height = TreeSpots.heightAboveGround(monkey.level(), here);

		// From five blocks or lower a jump down is tried before any climb.
		if (height <= SAFE_DROP) {
			BlockPos landing = TreeSpots.findJumpDown(monkey.level(), here, SAFE_DROP, monkey.getRandom());
			if (landing != null) {
				monkey.leapTo(Vec3.atBottomCenterOf(landing), this::finish);
				return;
			}
		}

		// Prefer a way down along the outside of the tree; otherwise climb down through it.
		List<TreeSpots.Waypoint> outside = TreeSpots.findClimbDownOutside(monkey.level(), here, monkey.getVisualScale());
		if (outside != null) {
			follow(outside, 0, this::finish);
			return;
		}

		BlockPos ground = TreeSpots.findClimbDownThrough(monkey.level(), here);
		if (ground != null) {
			Direction trunk = TreeSpots.findTrunkSide(monkey.level(), here);
			float yaw = trunk != null ? trunk.toYRot() : monkey.getYRot();
			follow(List.of(new TreeSpots.Waypoint(Vec3.atBottomCenterOf(ground), MonkeyState.CLIMBING,
					yaw, TreeSpots.CLIMB_SPEED)), 0, this::finish);
			return;
		}

		// No way down was found; the goal ends with the monkey still up in the tree.
		this.phase = Phase.DONE;
	}

	/**
	 * Glances at a nearby player or at a random spot around the monkey.
	 */
	private void lookAround() {
		// A new look target is picked every 60 ticks, or when none is set.
		if (lookTarget == null || phaseTicks % 60 == 0) {
			Player player = monkey.level().getNearestPlayer(monkey, 12);
			if (player != null && monkey.getRandom().nextBoolean()) {
				lookTarget = player.getEyePosition();
			} else {
				// A point 4 blocks out horizontally at a random angle, from 1.5 below to 0.5 above
				// eye height.
				float angle = monkey.getRandom().nextFloat() * Mth.TWO_PI;
				lookTarget = monkey.getEyePosition()
						.add(Math.cos(angle) * 4, monkey.getRandom().nextFloat() * 2 - 1.5, Math.sin(angle) * 4);
			}
		}
		monkey.getLookControl().setLookAt(lookTarget);
	}
	// endregion

	// region checks
	private boolean wasHurtRecently() {
		return monkey.getLastHurtByMob() != null
				&& (monkey.tickCount - monkey.getLastHurtByMobTimestamp()) < 40;
	}

	private boolean wantsToComeDown() {
		if (monkey.isInLove()) {
			return true;
		}
		var owner = monkey.getOwner();
		// An owner more than 12 blocks away pulls the monkey down.
		if (owner != null && monkey.distanceToSqr(owner) > 12 * 12) {
			return true;
		}
		// A monkey won't stay up a tree while its human is waiting on the ground.
		Player player = monkey.level().getNearestPlayer(monkey, 10);
		return isTempting(player) && !isPlayerUpInTree(player);
	}

	private boolean isUpInTree() {
		return isUpInTree(monkey);
	}

	private boolean isPlayerUpInTree(Player player) {
		BlockPos pos = player.blockPosition();
		// Unlike the monkey check, the player need not be on the ground; a tree block one or two
		// below the player's position is enough.
		return (TreeSpots.isTree(player.level().getBlockState(pos.below()))
				|| TreeSpots.isTree(player.level().getBlockState(pos.below(2))))
				&& TreeSpots.heightAboveGround(player.level(), pos) >= 3;
	}

	private boolean isUpInTree(LivingEntity entity) {
		BlockPos pos = entity.blockPosition();
		// Requires the monkey to stand on a tree block at least three blocks above the ground.
		return entity.onGround()
				&& TreeSpots.isTree(entity.level().getBlockState(pos.below()))
				&& TreeSpots.heightAboveGround(entity.level(), pos) >= 3;
	}
	// endregion

}
