// Stand-in for Minecraft's FollowOwnerGoal: walks to the owner once past the start distance, stops at the stop distance, not while sitting.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.jspecify.annotations.Nullable;

public class FollowOwnerGoal extends Goal {
	private final TamableAnimal tamable;
	private final double speedModifier;
	private final float startDistance;
	private final float stopDistance;
	private @Nullable LivingEntity owner;
	private int timeToRecalcPath;

	public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
		this.tamable = tamable;
		this.speedModifier = speedModifier;
		this.startDistance = startDistance;
		this.stopDistance = stopDistance;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity found = tamable.getOwner();
		if (found == null || found.isSpectator() || tamable.isOrderedToSit()
				|| tamable.distanceToSqr(found) < startDistance * startDistance) {
			return false;
		}
		owner = found;
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		return owner != null && !tamable.isOrderedToSit() && tamable.distanceToSqr(owner) > stopDistance * stopDistance;
	}

	@Override
	public void start() {
		timeToRecalcPath = 0;
	}

	@Override
	public void stop() {
		owner = null;
		tamable.getNavigation().stop();
	}

	@Override
	public void tick() {
		tamable.getLookControl().setLookAt(owner);
		// This only walks, while the game's goal teleports the animal to its owner once it is 12
		// or more blocks away.
		if (--timeToRecalcPath <= 0) {
			timeToRecalcPath = adjustedTickDelay(10);
			tamable.getNavigation().moveTo(owner, speedModifier);
		}
	}
}
