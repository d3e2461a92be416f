/*
 * Lets a tamed monkey in GATHER mode pick up dropped items around its owner and hand them off for
 * delivery. canUse scans at most every 20 ticks and requires the owner in the same level and
 * within 20 blocks. It picks the wanted item nearest the monkey inside a box reaching 10 blocks
 * out and 4 up or down from the owner. Within reach, tick puts the whole stack in the monkey's
 * hand, removes the item entity and sets the carry flag that MonkeyDeliverGoal's canUse checks.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.PetMode;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * For tamed monkeys set to GATHER, go to a nearby item around the owner, pick it up and mark it to be
 * carried to the owner. Items the owner dropped themselves are left alone for a grace period.
 */
public class MonkeyGatherGoal extends Goal {
    private static final double GATHER_RANGE = 10.0;
    private static final double SPEED = 1.3;
    private static final int CHECK_INTERVAL = 20;
    private static final int GIVE_UP_TICKS = 200;
    /**
     * 200 ticks is 10 seconds; items the owner dropped are ignored until their age reaches this.
     */
    private static final int OWNER_DROP_GRACE_TICKS = 200;

    private final MonkeyEntity monkey;
    @Nullable
    private ItemEntity target;
    private int ticks;
    private int nextCheck;

    public MonkeyGatherGoal(final MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (monkey.tickCount < nextCheck || !monkey.isTame() || monkey.getPetMode() != PetMode.GATHER
                || monkey.isScriptedMovement() || monkey.isInSittingPose() || !monkey.getMainHandItem().isEmpty()) {
            return false;
        }
        nextCheck = monkey.tickCount + CHECK_INTERVAL;

        if (!(monkey.getOwner() instanceof LivingEntity owner) || owner.level() != monkey.level()
                || monkey.distanceToSqr(owner) > 20 * 20) {
            return false;
        }

        final AABB zone = owner.getBoundingBox().inflate(GATHER_RANGE, 4, GATHER_RANGE);
        final List<ItemEntity> wanted = monkey.level().getEntitiesOfClass(ItemEntity.class, zone,
                item -> isWanted(item, owner));
        target = wanted.stream()
                .min(Comparator.comparingDouble(monkey::distanceToSqr))
                .orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Switching the pet out of GATHER mode also aborts the trip.
        return target != null && target.isAlive() && !target.getItem().isEmpty()
                && ticks < GIVE_UP_TICKS && monkey.getMainHandItem().isEmpty()
                && monkey.getPetMode() == PetMode.GATHER;
    }

    @Override
    public void start() {
        ticks = 0;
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
        // Squared 2.0 is about 1.4 blocks of reach. The full stack count is taken here, unlike the
        // food grab, which takes one item.
        if (distanceSq < 2.0) {
            monkey.take(target, target.getItem().getCount());
            monkey.setItemSlot(EquipmentSlot.MAINHAND, target.getItem().copy());
            monkey.setCarryingForOwner(true);
            // Discarding the entity after copying its stack keeps the items from existing both in
            // the hand and on the ground.
            target.discard();
        } else if (distanceSq < 9.0) {
            monkey.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), SPEED);
        } else if (ticks % 10 == 0) {
            monkey.getNavigation().moveTo(target, SPEED);
        }
    }

    private boolean isWanted(final ItemEntity item, final LivingEntity owner) {
        if (!item.isAlive() || item.getItem().isEmpty()) {
            return false;
        }
        // For example, an owner's drop aged 150 is skipped and becomes wanted at 200, while anyone
        // else's drop is wanted at once.
        return item.getOwner() != owner || item.getAge() >= OWNER_DROP_GRACE_TICKS;
    }
}
