// Stand-in for Minecraft's FollowParentGoal: a baby keeps near the nearest adult of its kind.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;

import net.minecraft.world.entity.animal.Animal;

import org.jspecify.annotations.Nullable;

public class FollowParentGoal extends Goal {
	private final Animal animal;
	private final double speedModifier;
	private @Nullable Animal parent;
	private int timeToRecalcPath;

	public FollowParentGoal(Animal animal, double speedModifier) {
		this.animal = animal;
		this.speedModifier = speedModifier;
	}

	@Override
	public boolean canUse() {
		if (!animal.isBaby()) {
			return false;
		}
		parent = animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0), other -> !other.isBaby())
				.stream().min(Comparator.comparingDouble(animal::distanceToSqr)).orElse(null);
		return parent != null && animal.distanceToSqr(parent) >= 9.0;
	}

	@Override
	public boolean canContinueToUse() {
		return animal.isBaby() && parent != null && parent.isAlive() && animal.distanceToSqr(parent) >= 9.0 && animal.distanceToSqr(parent) <= 256.0;
	}

	@Override
	public void start() {
		timeToRecalcPath = 0;
	}

	@Override
	public void stop() {
		parent = null;
	}

	@Override
	public void tick() {
		if (--timeToRecalcPath <= 0) {
			timeToRecalcPath = adjustedTickDelay(10);
			animal.getNavigation().moveTo(parent, speedModifier);
		}
	}
}
