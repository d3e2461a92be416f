// Stand-in for Minecraft's Mob: goals, navigation, move and look controls, target, home, persistence and despawning.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
	public final GoalSelector goalSelector = new GoalSelector();
	public final GoalSelector targetSelector = new GoalSelector();
	protected final PathNavigation navigation;
	protected final MoveControl moveControl;
	protected final LookControl lookControl;
	private @Nullable LivingEntity target;
	private boolean persistenceRequired;
	private int ambientSoundTime;
	private int noActionTime;
	private @Nullable BlockPos homePosition;
	private int homeRadius = -1;
	private boolean noAi;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.navigation = new PathNavigation(this);
		this.moveControl = new MoveControl(this);
		this.lookControl = new LookControl(this);
		registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.FOLLOW_RANGE);
	}

	protected void registerGoals() {
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public MoveControl getMoveControl() {
		return moveControl;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public int getMaxHeadXRot() {
		return 40;
	}

	public @Nullable LivingEntity getTarget() {
		return target;
	}

	public void setTarget(@Nullable LivingEntity target) {
		this.target = target;
	}

	/** Mobs jump up one block while walking. */
	@Override
	public float maxUpStep() {
		return 1.0F;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	public boolean isLeashed() {
		// Always false here, while the game reports whether a leash holder is set.
		return false;
	}

	/** Goals, then navigation, the mob's own step, and the move and look controls. */
	@Override
	protected void serverAiStep(ServerLevel level) {
		noActionTime++;
		// The game's step also updates sensing and ticks a jump control; this one has neither.
		if (noAi) {
			return;
		}
		targetSelector.tick();
		goalSelector.tick();
		navigation.tick();
		customServerAiStep(level);
		moveControl.tick();
		lookControl.tick();
	}

	protected void customServerAiStep(ServerLevel level) {
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -getAmbientSoundInterval();
			SoundEvent ambient = getAmbientSound();
			if (ambient != null) {
				playSound(ambient, 1.0F, getVoicePitch());
			}
		}
	}

	public int getAmbientSoundInterval() {
		return 80;
	}

	protected @Nullable SoundEvent getAmbientSound() {
		return null;
	}

	// --- spawning and despawning

	public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData spawnData) {
		// Returns the group data untouched, while the game's version also rolls a follow-range
		// bonus and left-handedness.
		return spawnData;
	}

	public void setPersistenceRequired() {
		persistenceRequired = true;
	}

	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return true;
	}

	/** Far from every player a mob that may despawn goes: at once past 128 blocks, now and then past 32. */
	public void checkDespawn() {
		// Distances here are fixed rather than taken from the mob category, and no
		// peaceful-difficulty check is made as in the game.
		Player nearest = level().getNearestPlayer(this, Double.MAX_VALUE);
		if (persistenceRequired || nearest == null) {
			noActionTime = 0;
			return;
		}
		double distanceSqr = nearest.distanceToSqr(this);
		if (!removeWhenFarAway(distanceSqr)) {
			noActionTime = 0;
		} else if (distanceSqr > 128 * 128) {
			discard();
		} else if (distanceSqr > 32 * 32 && noActionTime > 600 && random.nextInt(800) == 0) {
			discard();
		}
	}

	// --- home

	public void setHomeTo(BlockPos pos, int radius) {
		homePosition = pos;
		homeRadius = radius;
	}

	public void clearHome() {
		homePosition = null;
		homeRadius = -1;
	}

	public boolean hasHome() {
		return homeRadius != -1;
	}

	public boolean isWithinHome(BlockPos pos) {
		return !hasHome() || homePosition.distSqr(pos) < (double) homeRadius * homeRadius;
	}

	// --- interaction

	/** A player's right-click, as the game routes it. */
	public final InteractionResult interact(Player player, InteractionHand hand) {
		// The leash, name-tag and spawn-egg handling that the game runs before mobInteract is not
		// done here.
		return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		// Only this flag is saved, while the game also saves NoAI and more.
		output.putBoolean("PersistenceRequired", persistenceRequired);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
	}
}
