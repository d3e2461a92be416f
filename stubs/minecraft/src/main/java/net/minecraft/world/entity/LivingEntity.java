// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, effects, hurting and dying, walking with gravity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	/** A hurt is remembered for 100 ticks. */
	private static final int HURT_MEMORY_TICKS = 100;

	private final AttributeSupplier attributes;
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
	public float yBodyRot;
	public float yBodyRotO;
	public float yHeadRot;
	public float yHeadRotO;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	protected boolean jumping;
	private @Nullable LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	protected boolean dead;
	private boolean sleeping;
	private boolean fallFlying;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
		if (supplier == null) {
			throw new IllegalStateException("No attributes registered for " + type);
		}
		this.attributes = supplier;
		entityData.set(DATA_HEALTH, getMaxHealth());
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_HEALTH, 1.0F);
	}

	public double getAttributeValue(Attribute attribute) {
		return attributes.getValue(attribute);
	}

	// --- health

	public float getHealth() {
		return entityData.get(DATA_HEALTH);
	}

	public void setHealth(float health) {
		entityData.set(DATA_HEALTH, Math.clamp(health, 0.0F, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		if (getHealth() > 0) {
			setHealth(getHealth() + amount);
		}
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && !isDeadOrDying();
	}

	/** Takes damage from the source: remembers the attacker, plays the hurt sound, dies at zero health. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// No armor or hurt cooldown: each accepted call takes the full amount, unlike vanilla,
		// which ignores weaker hits during invulnerability ticks.
		if (isDeadOrDying() || isRemoved()) {
			return false;
		}
		if (source.getEntity() instanceof LivingEntity attacker) {
			setLastHurtByMob(attacker);
		}
		setHealth(getHealth() - amount);
		if (isDeadOrDying()) {
			die(level, source);
		} else {
			SoundEvent hurt = getHurtSound(source);
			if (hurt != null) {
				playSound(hurt, 1.0F, getVoicePitch());
			}
		}
		return true;
	}

	protected void die(ServerLevel level, DamageSource source) {
		dead = true;
		SoundEvent death = getDeathSound();
		if (death != null) {
			playSound(death, 1.0F, getVoicePitch());
		}
		dropEquipment(level);
		// Removed at once; vanilla keeps the body for a 20-tick death animation and also drops
		// loot and experience.
		discard();
	}

	/** Drops whatever is held or worn. */
	protected void dropEquipment(ServerLevel level) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = getItemBySlot(slot);
			if (!stack.isEmpty()) {
				spawnAtLocation(level, stack);
				setItemSlot(slot, ItemStack.EMPTY);
			}
		}
	}

	public @Nullable LivingEntity getLastHurtByMob() {
		return lastHurtByMob;
	}

	public int getLastHurtByMobTimestamp() {
		return lastHurtByMobTimestamp;
	}

	public void setLastHurtByMob(@Nullable LivingEntity mob) {
		this.lastHurtByMob = mob;
		this.lastHurtByMobTimestamp = tickCount;
	}

	protected @Nullable SoundEvent getHurtSound(DamageSource source) {
		return null;
	}

	protected @Nullable SoundEvent getDeathSound() {
		return null;
	}

	/**
	 * Empty, so steps are silent; vanilla plays the block's step sound.
	 */
	protected void playStepSound(BlockPos pos, BlockState state) {
	}

	public float getVoicePitch() {
		// Fixed; vanilla adds a random spread of up to 0.2 either way.
		return isBaby() ? 1.5F : 1.0F;
	}

	// --- equipment

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	/** Picks up count items of the item entity (the caller moves the items). */
	public void take(Entity entity, int count) {
	}

	// --- effects

	public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
		// Replaces any current effect of the type; vanilla merges them, keeping the stronger or
		// longer one.
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean hasEffect(MobEffect effect) {
		return effects.containsKey(effect);
	}

	public @Nullable MobEffectInstance getEffect(MobEffect effect) {
		return effects.get(effect);
	}

	// --- states

	public boolean isBaby() {
		return false;
	}

	@Override
	public float getScale() {
		return isBaby() ? 0.5F : 1.0F;
	}

	/** On a ladder, a vine or another block of the climbable tag. */
	public boolean onClimbable() {
		return level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
	}

	public boolean isSleeping() {
		return sleeping;
	}

	public void setSleeping(boolean sleeping) {
		this.sleeping = sleeping;
	}

	public boolean isFallFlying() {
		return fallFlying;
	}

	public void setFallFlying(boolean fallFlying) {
		this.fallFlying = fallFlying;
	}

	public float getYHeadRot() {
		return yHeadRot;
	}

	public void setYHeadRot(float yaw) {
		this.yHeadRot = yaw;
	}

	public void setYBodyRot(float yaw) {
		this.yBodyRot = yaw;
	}

	@Override
	protected float getViewYRot() {
		return yHeadRot;
	}

	/** The record in a nearby jukebox started or stopped. */
	public void setRecordPlayingNearby(BlockPos jukebox, boolean playing) {
	}

	/** Whether nothing solid lies on the straight line between the two entities' eyes. */
	public boolean hasLineOfSight(Entity other) {
		Vec3 from = getEyePosition();
		Vec3 to = other.getEyePosition();
		// Samples the line every quarter block and treats any cell with a collision shape as
		// blocking, even if the line misses the shape; vanilla ray-traces shapes and returns false
		// beyond 128 blocks.
		int steps = (int) Math.ceil(from.distanceTo(to) * 4);
		for (int i = 1; i < steps; i++) {
			BlockPos cell = BlockPos.containing(from.lerp(to, i / (double) steps));
			if (!level().getBlockState(cell).getCollisionShape(level(), cell).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	// --- ticking

	@Override
	public void tick() {
		super.tick();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		if (lastHurtByMob != null && tickCount - lastHurtByMobTimestamp > HURT_MEMORY_TICKS) {
			lastHurtByMob = null;
		}
		effects.values().removeIf(effect -> !effect.tick());
		Vec3 before = position();
		aiStep();
		walkAnimation.update((float) position().subtract(before).horizontalDistance());
	}

	/** The server's thinking, then a step of movement. */
	public void aiStep() {
		if (level() instanceof ServerLevel level) {
			serverAiStep(level);
		}
		travel(Vec3.ZERO);
	}

	protected void serverAiStep(ServerLevel level) {
	}

	/** Moves by the current motion under gravity; walking motion lasts one tick. */
	public void travel(Vec3 input) {
		Vec3 motion = getDeltaMovement();
		double dy = isNoGravity() ? motion.y : (motion.y - 0.08) * 0.98;
		move(new Vec3(motion.x, dy, motion.z));
		// Horizontal motion is dropped after one tick, with no friction; vanilla keeps momentum
		// and slows it by block friction.
		setDeltaMovement(0, onGround() ? 0 : dy, 0);
	}

	// --- saving

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Health", getHealth());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		setHealth(input.getFloatOr("Health", getMaxHealth()));
	}

	/** How fast the legs swing, from how far the entity moved each tick. */
	public static class WalkAnimationState {
		private float speedOld;
		private float speed;

		void update(float distance) {
			speedOld = speed;
			speed += (Math.min(distance * 4.0F, 1.0F) - speed) * 0.4F;
		}

		public float speed(float partialTick) {
			return speedOld + (speed - speedOld) * partialTick;
		}
	}
}
