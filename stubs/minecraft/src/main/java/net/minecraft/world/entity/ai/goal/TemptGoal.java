// Stand-in for Minecraft's TemptGoal: walks to a nearby player holding what the predicate accepts.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class TemptGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private final Predicate<ItemStack> items;
	protected @Nullable Player player;

	public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.items = items;
		// canScare is ignored; in Minecraft, true makes the mob give up when the tempting player
		// moves or turns sharply.
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		Player nearest = mob.level().getNearestPlayer(mob, mob.getAttributeValue(Attributes.TEMPT_RANGE));
		player = nearest != null && (items.test(nearest.getMainHandItem()) || items.test(nearest.getOffhandItem())) ? nearest : null;
		return player != null;
	}

	@Override
	public void stop() {
		// Minecraft also sets a 100-tick calm-down before the goal can start again.
		player = null;
		mob.getNavigation().stop();
	}

	@Override
	public void tick() {
		mob.getLookControl().setLookAt(player);
		if (mob.distanceToSqr(player) < 6.25) {
			mob.getNavigation().stop();
		} else {
			mob.getNavigation().moveTo(player, speedModifier);
		}
	}
}
