/*
 * Sends a tamed adult monkey to pull the weapon out of an armed monster's hand near its owner.
 * canUse scans at most every 20 ticks for living monsters holding an item within 12 blocks of the
 * owner's box. A monster qualifies if it targets the owner or stands within 8 blocks of them, and
 * the one nearest the monkey is picked. Within reach, tick moves the weapon into the monkey's hand
 * and sets the carry-for-owner flag that MonkeyDeliverGoal's canUse checks, so delivery follows
 * once this goal ends.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.PetMode;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Tamed disarming: when an armed monster is near its owner, run to it, take the weapon from its
 * hand, and carry the weapon to the owner. Gated by the {@code petDisarming} config; {@code STAY}-mode
 * pets hold back.
 */
public class MonkeyDisarmGoal extends Goal {
    private static final double SPEED = 1.6;
    private static final double THREAT_RANGE = 12.0;
    private static final int CHECK_INTERVAL = 20;
    private static final int COOLDOWN_TICKS = 300;
    private static final int GIVE_UP_TICKS = 200;

    private final MonkeyEntity monkey;
    @Nullable
    private Monster target;
    private int ticks;
    private int nextCheck;

    public MonkeyDisarmGoal(final MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!CheekyMonkeysConfig.get().petDisarming || monkey.tickCount < nextCheck
                || !monkey.isTame() || monkey.getPetMode() == PetMode.STAY || monkey.isBaby()
                || monkey.isScriptedMovement() || monkey.isInSittingPose()
                || !monkey.getMainHandItem().isEmpty()) {
            return false;
        }
        // The throttle is set before the owner lookup, so a missing owner or one in another level
        // still waits 20 ticks before the next scan; the early returns above leave it untouched.
        nextCheck = monkey.tickCount + CHECK_INTERVAL;
        if (!(monkey.getOwner() instanceof LivingEntity owner) || owner.level() != monkey.level()) {
            return false;
        }
        final AABB zone = owner.getBoundingBox().inflate(THREAT_RANGE);
        final List<Monster> threats = monkey.level().getEntitiesOfClass(Monster.class, zone,
                mob -> isArmedThreat(mob, owner));
        // Picks the monster nearest to the monkey, not to the owner, so the shortest run wins.
        target = threats.stream()
                .min(Comparator.comparingDouble(monkey::distanceToSqr))
                .orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends when the target dies or loses its weapon, when the monkey's hand fills (including
        // from its own grab), or after 200 ticks.
        return target != null && target.isAlive() && !target.getMainHandItem().isEmpty()
                && monkey.getMainHandItem().isEmpty() && ticks < GIVE_UP_TICKS;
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
        // Squared 3.0 is about 1.7 blocks of reach. Between that and 3 blocks the monkey steers
        // directly; beyond it, it re-paths every 10 ticks.
        if (distanceSq < 3.0) {
            final ItemStack weapon = target.getMainHandItem().copy();
            target.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            monkey.setItemSlot(EquipmentSlot.MAINHAND, weapon);
            monkey.setCarryingForOwner(true); // brings the weapon to the owner via the deliver goal
            monkey.playSound(ModSounds.MONKEY_HAPPY.get(), 1.0F, monkey.getVoicePitch() * 1.2F);
            // Pushes the next scan 300 ticks past the grab, a 15-second cooldown before another
            // disarm.
            nextCheck = monkey.tickCount + COOLDOWN_TICKS;
        } else if (distanceSq < 9.0) {
            monkey.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), SPEED);
        } else if (ticks % 10 == 0) {
            monkey.getNavigation().moveTo(target, SPEED);
        }
    }

    private boolean isArmedThreat(final Monster mob, final LivingEntity owner) {
        // Monsters with an empty main hand are never chosen, so unarmed mobs near the owner are
        // ignored.
        if (!mob.isAlive() || mob.getMainHandItem().isEmpty()) {
            return false;
        }
        // Targeting the owner directly, or within 8 blocks of them.
        return mob.getTarget() == owner || mob.distanceToSqr(owner) < 8 * 8;
    }
}
