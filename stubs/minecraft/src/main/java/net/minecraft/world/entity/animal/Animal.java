// Stand-in for Minecraft's Animal: food, love and breeding.
package net.minecraft.world.entity.animal;


import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

import org.jspecify.annotations.Nullable;

public abstract class Animal extends AgeableMob {
	private int inLove;

	protected Animal(EntityType<? extends Animal> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAnimalAttributes() {
		return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE);
	}

	/** Bright enough: a light level above 8. */
	public static boolean isBrightEnoughToSpawn(LevelReader level, BlockPos pos) {
		return level.getRawBrightness(pos, 0) > 8;
	}

	public abstract boolean isFood(ItemStack stack);

	@Override
	public void aiStep() {
		super.aiStep();
		if (getAge() != 0) {
			inLove = 0;
		}
		if (inLove > 0) {
			inLove--;
		}
	}

	/** Feeding an adult that can fall in love starts love; feeding a baby makes it grow. */
	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (isFood(stack)) {
			if (getAge() == 0 && canFallInLove()) {
				usePlayerItem(player, hand, stack);
				setInLove(player);
				return InteractionResult.SUCCESS;
			}
			if (isBaby()) {
				usePlayerItem(player, hand, stack);
				setAge(Math.min(0, getAge() + (-getAge() / 10)));
				return InteractionResult.SUCCESS;
			}
		}
		return super.mobInteract(player, hand);
	}

	/** Uses one of the stack, unless the player is in creative. */
	protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
		if (!player.hasInfiniteMaterials()) {
			stack.shrink(1);
		}
	}

	/** Heals by the food's nutrition times the factor, or by the default for non-food, and uses the item. */
	protected void feed(Player player, InteractionHand hand, ItemStack stack, float healFactor, float defaultHeal) {
		FoodProperties food = stack.getItem().food();
		heal(food != null ? food.nutrition() * healFactor : defaultHeal);
		usePlayerItem(player, hand, stack);
	}

	public boolean canFallInLove() {
		return inLove <= 0;
	}

	public void setInLove(@Nullable Player player) {
		inLove = 600;
	}

	public boolean isInLove() {
		return inLove > 0;
	}

	public void resetLove() {
		inLove = 0;
	}

	public boolean canMate(Animal partner) {
		return partner != this && partner.getClass() == getClass() && isInLove() && partner.isInLove();
	}

	/** Makes the baby from getBreedOffspring beside this parent; both parents wait 6000 ticks. */
	public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
		AgeableMob baby = getBreedOffspring(level, partner);
		if (baby == null) {
			return;
		}
		baby.setBaby(true);
		baby.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
		setAge(6000);
		partner.setAge(6000);
		resetLove();
		partner.resetLove();
		level.addFreshEntity(baby);
	}
}
