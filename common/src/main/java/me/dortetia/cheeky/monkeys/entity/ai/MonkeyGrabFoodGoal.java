/*
 * Makes a monkey chase and snatch a single food item lying nearby, gated by the grabThrownBananas
 * config. canUse scans at most every 10 ticks within 14 blocks horizontally and 6 vertically of
 * the monkey. It skips tamed GATHER pets and targets the nearest drop that the monkey's isFood
 * accepts. Within about 1.4 blocks, grab takes one item into the main hand, and a wild monkey then
 * runs off. The goal ends once the hand holds something, the drop stops being food, the monkey is
 * ordered to sit, or 300 ticks pass.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.PetMode;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Monkeys dart up to food lying nearby (such as bananas thrown by the player) and snatch one into
 * their hand; wild monkeys then run off with it.
 */
public class MonkeyGrabFoodGoal extends Goal {
    private static final double SEARCH_RANGE = 14.0;
    private static final double SPEED = 1.5;
    private static final int CHECK_INTERVAL = 10;
    private static final int GIVE_UP_TICKS = 300;

    private final MonkeyEntity monkey;
    @Nullable
    private ItemEntity target;
    private int ticks;
    private int nextCheck;

    public MonkeyGrabFoodGoal(final MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!CheekyMonkeysConfig.get().grabThrownBananas || monkey.tickCount < nextCheck
                || monkey.isOrderedToSit() || monkey.isPassenger() || monkey.isScriptedMovement()
                || !monkey.getMainHandItem().isEmpty()) {
            return false;
        }
        // Gather-pets don't chase food.
        if (monkey.isTame() && monkey.getPetMode() == PetMode.GATHER) {
            return false;
        }
        // Set only after the cheap checks pass, so the 10-tick throttle applies just to actual
        // area scans.
        nextCheck = monkey.tickCount + CHECK_INTERVAL;

        final AABB zone = monkey.getBoundingBox().inflate(SEARCH_RANGE, 6.0, SEARCH_RANGE);
        final List<ItemEntity> drops = monkey.level().getEntitiesOfClass(ItemEntity.class, zone, this::isFood);
        target = drops.stream()
                .min(Comparator.comparingDouble(monkey::distanceToSqr))
                .orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Rechecking isFood each tick stops the chase once the drop is picked up or no longer
        // alive.
        return target != null && isFood(target) && ticks < GIVE_UP_TICKS
                && monkey.getMainHandItem().isEmpty() && !monkey.isOrderedToSit();
    }

    @Override
    public void start() {
        ticks = 0;
        // A chirp plays once at the start of each chase, pitched 20 percent above the monkey's
        // voice.
        monkey.playSound(ModSounds.MONKEY_AMBIENT.get(), 1.0F, monkey.getVoicePitch() * 1.2F);
        monkey.getNavigation().moveTo(target, SPEED);
    }

    @Override
    public void stop() {
        target = null;
        monkey.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (!monkey.getMainHandItem().isEmpty()) {
            return;
        }
        ticks++;
        monkey.getLookControl().setLookAt(target);
        final double distanceSq = monkey.distanceToSqr(target);
        if (distanceSq < 2.0) {
            grab(target);
        } else if (distanceSq < 9.0) {
            monkey.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), SPEED);
        } else if (ticks % 10 == 0) {
            monkey.getNavigation().moveTo(target, SPEED);
        }
    }

    private void grab(final ItemEntity item) {
        final ItemStack food = item.getItem().copy();
        monkey.take(item, 1);
        // split(1) moves one item out of the copy. A stack of 5 leaves 4 on the ground and 1 in
        // hand, while a single item empties the copy and removes the entity.
        monkey.setItemSlot(EquipmentSlot.MAINHAND, food.split(1));
        if (food.isEmpty()) {
            item.discard();
        } else {
            item.setItem(food); // only one item is taken from a stack
        }
        monkey.playSound(ModSounds.MONKEY_HAPPY.get(), 1.0F, monkey.getVoicePitch());

        // Wild monkeys run off from whoever threw it, or else from the nearest player.
        if (!monkey.isTame()) {
            final Entity thrower = item.getOwner();
            // Searched only within 16 blocks, and used only when the item has no owner.
            final Player nearest = monkey.level().getNearestPlayer(monkey, 16.0);
            // Flee time is 60 plus 0 to 59, so 60 to 119 ticks.
            monkey.runOffFrom(thrower != null ? thrower : nearest, 60 + monkey.getRandom().nextInt(60));
        }
    }

    private boolean isFood(final ItemEntity item) {
        return item.isAlive() && !item.getItem().isEmpty() && monkey.isFood(item.getItem());
    }
}
