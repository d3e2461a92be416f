// Stand-in for Minecraft's TamableAnimal: owner, tame and sitting flags, and the panic goal tame animals use.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class TamableAnimal extends Animal {
	private static final EntityDataAccessor<Byte> DATA_FLAGS_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BYTE);
	private static final int FLAG_SITTING = 1;
	private static final int FLAG_TAME = 4;
	private @Nullable EntityReference<LivingEntity> owner;
	private boolean orderedToSit;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_FLAGS_ID, (byte) 0);
	}

	private boolean flag(int flag) {
		return (entityData.get(DATA_FLAGS_ID) & flag) != 0;
	}

	private void setFlag(int flag, boolean on) {
		byte flags = entityData.get(DATA_FLAGS_ID);
		entityData.set(DATA_FLAGS_ID, (byte) (on ? flags | flag : flags & ~flag));
	}

	public boolean isTame() {
		return flag(FLAG_TAME);
	}

	public void setTame(boolean tame, boolean applyTamingSideEffects) {
		// applyTamingSideEffects is ignored here, while the game's version applies those effects
		// when it is true.
		setFlag(FLAG_TAME, tame);
	}

	public void tame(Player player) {
		// The game's tame also awards the taming statistic and advancement trigger to a server
		// player.
		setTame(true, true);
		setOwnerReference(EntityReference.of(player));
	}

	public @Nullable EntityReference<LivingEntity> getOwnerReference() {
		return owner;
	}

	public void setOwnerReference(@Nullable EntityReference<LivingEntity> owner) {
		this.owner = owner;
	}

	public @Nullable LivingEntity getOwner() {
		return owner == null ? null : owner.getEntity(level(), LivingEntity.class);
	}

	public boolean isOwnedBy(LivingEntity entity) {
		return owner != null && owner.matches(entity);
	}

	public boolean isOrderedToSit() {
		return orderedToSit;
	}

	public void setOrderedToSit(boolean orderedToSit) {
		this.orderedToSit = orderedToSit;
	}

	public boolean isInSittingPose() {
		return flag(FLAG_SITTING);
	}

	public void setInSittingPose(boolean sitting) {
		setFlag(FLAG_SITTING, sitting);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		if (owner != null) {
			output.putString("Owner", owner.uuid().toString());
		}
		output.putBoolean("Sitting", orderedToSit);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		String ownerId = input.getStringOr("Owner", "");
		owner = ownerId.isEmpty() ? null : new EntityReference<>(UUID.fromString(ownerId));
		setTame(owner != null, false);
		orderedToSit = input.getBooleanOr("Sitting", false);
		setInSittingPose(orderedToSit);
	}

	/** Panics after a hurt while wild; a tame animal keeps its composure. */
	public class TamableAnimalPanicGoal extends PanicGoal {
		public TamableAnimalPanicGoal(PathfinderMob mob, double speedModifier) {
			super(mob, speedModifier);
		}

		@Override
		protected boolean shouldPanic() {
			return !isTame() && super.shouldPanic();
		}
	}
}
