/*
 * Walks a tamed monkey that holds an item back to its owner and hands the item over. canUse starts
 * it when the monkey is carrying for the owner or has loot, and a living owner is in the same
 * level within 32 blocks. start paths toward the owner, tick steers closer and hands over within
 * about 2.1 blocks, and stop clears the owner and navigation. It ends when the hand empties, the
 * owner dies, the monkey sits or 400 ticks pass.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.EnumSet;

import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Tamed-monkey courier: carries whatever is in its hand back to the owner and puts it in their
 * inventory.
 */
public class MonkeyDeliverGoal extends Goal {
    private static final double SPEED = 1.3;
    /**
     * At 20 ticks per second, 400 ticks gives the courier 20 seconds before it gives up.
     */
    private static final int GIVE_UP_TICKS = 400;

    private final MonkeyEntity monkey;
    @Nullable
    private LivingEntity owner;
    private int ticks;

    public MonkeyDeliverGoal(final MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!monkey.isTame() || monkey.isScriptedMovement() || monkey.isInSittingPose() || monkey.isEating()) {
            return false;
        }
        if (!(monkey.isCarryingForOwner() || monkey.hasLoot())) {
            return false;
        }
        owner = monkey.getOwner() instanceof LivingEntity living
                && living.level() == monkey.level() && monkey.distanceToSqr(living) < 32 * 32
                ? living : null;
        return owner != null;
    }

    @Override
    public boolean canContinueToUse() {
        // An empty hand ends the goal, which is how a completed hand-over stops it on the next
        // check.
        return owner != null && owner.isAlive()
                && !monkey.getMainHandItem().isEmpty() && ticks < GIVE_UP_TICKS
                && !monkey.isInSittingPose();
    }

    @Override
    public void start() {
        ticks = 0;
        monkey.getNavigation().moveTo(owner, SPEED);
    }

    @Override
    public void stop() {
        owner = null;
        monkey.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // After handOver empties the hand, the remaining ticks do nothing until canContinueToUse
        // ends the goal.
        if (monkey.getMainHandItem().isEmpty()) {
            return;
        }
        ticks++;
        monkey.getLookControl().setLookAt(owner);
        final double distanceSq = monkey.distanceToSqr(owner);
        // Squared distances: under 4.5 (about 2.1 blocks) hands over, under 9 (3 blocks) steers
        // straight at the owner, and farther away re-paths every 10 ticks as the owner moves.
        if (distanceSq < 4.5) {
            handOver();
        } else if (distanceSq < 9.0) {
            monkey.getMoveControl().setWantedPosition(owner.getX(), owner.getY(), owner.getZ(), SPEED);
        } else if (ticks % 10 == 0) {
            monkey.getNavigation().moveTo(owner, SPEED);
        }
    }

    private void handOver() {
        final ItemStack carried = monkey.getMainHandItem().copy();
        monkey.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // Clearing the carrying flag stops canUse from restarting the delivery on that flag.
        monkey.setCarryingForOwner(false);

        if (!(owner instanceof Player player) || !player.getInventory().add(carried)) {
            // Owner isn't a player or has no room: drop it at the monkey's feet rather than deleting it.
            monkey.spawnAtLocation((ServerLevel) monkey.level(), carried);
        }
        monkey.playSound(ModSounds.MONKEY_HAPPY.get(), 0.8F, monkey.getVoicePitch());
        monkey.level().playSound(null, owner.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.3F, 1.4F);
    }
}
