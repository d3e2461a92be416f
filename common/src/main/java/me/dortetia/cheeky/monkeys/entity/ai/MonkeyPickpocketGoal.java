/*
 * Lets a wild adult monkey with an empty hand pick a nearby player who carries items, creep up
 * behind them and steal part of one stack, then set it running off. canUse picks the victim and
 * tick drives the approach. The victim field is shared state, and clearing it in tick or steal
 * ends the goal at the next canContinueToUse check, because isMark rejects null. If the player
 * faces the monkey from within six blocks, the monkey gives up and gets a theft cooldown instead.
 */
package me.dortetia.cheeky.monkeys.entity.ai;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.entity.MonkeyEmote;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.registry.ModAdvancements;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Monkeys that get spotted back off, and if ignored they'll go behind you and take an item
 */
public class MonkeyPickpocketGoal extends Goal {
    private static final double NOTICE_RANGE = 12.0;
    private static final double SNEAK_SPEED = 0.9;
    /**
     * 1.8 blocks, squared.
     */
    private static final double STEAL_RANGE_SQR = 3.24;
    private static final int CHECK_INTERVAL = 40;
    private static final int GIVE_UP_TICKS = 400;

    private final MonkeyEntity monkey;
    private @Nullable Player victim;
    private int ticks;
    private int nextCheck;

    public MonkeyPickpocketGoal(MonkeyEntity monkey) {
        this.monkey = monkey;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The cheap checks run first, and nextCheck limits the player search to once every
        // CHECK_INTERVAL ticks.
        if (!CheekyMonkeysConfig.get().pickpocketing || monkey.tickCount < nextCheck
                || monkey.isTame() || monkey.isBaby() || !monkey.canPickpocket()
                || monkey.isScriptedMovement() || !monkey.getMainHandItem().isEmpty()
                || monkey.isRunningOff()) {
            return false;
        }
        // This is set before the search, so a failed search also waits the full 40 ticks.
        nextCheck = monkey.tickCount + CHECK_INTERVAL;

        Player near = monkey.level().getNearestPlayer(monkey, NOTICE_RANGE);
        if (isMark(near) && !isWatchedBy(near)) {
            victim = near;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return isMark(victim)
                && ticks < GIVE_UP_TICKS
                && monkey.getMainHandItem().isEmpty()
                && monkey.distanceToSqr(victim) < NOTICE_RANGE * NOTICE_RANGE * 2;
    }

    @Override
    public void start() {
        ticks = 0;
    }

    @Override
    public void stop() {
        victim = null;
        monkey.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        Player target = victim;
        if (target == null || !monkey.getMainHandItem().isEmpty()) {
            return;
        }
        ticks++;

        // They turned around - back off with a grudge
        if (ticks > 10 && isWatchedBy(target) && monkey.distanceToSqr(target) < 36.0) {
            monkey.getNavigation().stop();
            monkey.playEmote(monkey.getRandom().nextBoolean()
                    ? MonkeyEmote.LOOK_AROUND : MonkeyEmote.SCRATCH_HEAD);
            // The cooldown lasts 600 to 1199 ticks.
            monkey.setTheftCooldown(600 + monkey.getRandom().nextInt(600));
            victim = null;
            return;
        }

        monkey.getLookControl().setLookAt(target);

        if (monkey.distanceToSqr(target) < STEAL_RANGE_SQR) {
            steal(target);
            return;
        }

        // Sneak up behind them
        Vec3 behind = target.position().subtract(
                target.getLookAngle().multiply(1, 0, 1).normalize().scale(1.0));
        // Within three blocks the move control steers straight at the point each tick. Farther
        // out, a path is recomputed only every fifth tick.
        if (monkey.distanceToSqr(behind) < 9.0) {
            monkey.getMoveControl().setWantedPosition(behind.x, behind.y, behind.z, SNEAK_SPEED);
        } else if (ticks % 5 == 0) {
            monkey.getNavigation().moveTo(behind.x, behind.y, behind.z, SNEAK_SPEED);
        }
    }

    private void steal(Player target) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack item : target.getInventory().getNonEquipmentItems()) {
            if (!item.isEmpty()) {
                stacks.add(item);
            }
        }
        if (stacks.isEmpty()) {
            victim = null;
            return;
        }

        ItemStack snatch = stacks.get(monkey.getRandom().nextInt(stacks.size()));
        // Takes 1 to min(count, maxItemsStolen) items. With 5 items and a limit of 3, nextInt(3)
        // gives 0 to 2, so 1 to 3 items are taken. A maxItemsStolen below 1 makes nextInt throw.
        int take = 1 + monkey.getRandom().nextInt(Math.min(snatch.getCount(),
                CheekyMonkeysConfig.get().maxItemsStolen));
        // split shrinks the stack in the player's inventory and returns the removed part.
        ItemStack stolen = snatch.split(take);
        target.getInventory().setChanged();

        monkey.takeLoot(stolen);
        monkey.resetTheftCooldown();
        monkey.playSound(ModSounds.MONKEY_HAPPY.get(), 1.0f, monkey.getVoicePitch() * 1.2f);
        target.sendOverlayMessage(Component.translatable("message.cheeky_monkeys.stolen",
                stolen.getHoverName()));
        if (target instanceof ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, ModAdvancements.DAYLIGHT_ROBBERY);
        }

        // And then they run off with it
        monkey.runOffFrom(target, 200 + monkey.getRandom().nextInt(100));
    }

    private boolean isMark(@Nullable Player player) {
        if (player == null || !player.isAlive() || player.isSpectator() || player.isCreative()) {
            return false;
        }
        for (ItemStack item : player.getInventory().getNonEquipmentItems()) {
            if (!item.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A dot product above 0.5 means the monkey lies within 60 degrees of the player's view
     * direction. The line-of-sight check rules out walls.
     */
    private boolean isWatchedBy(Player player) {
        Vec3 toUs = monkey.getEyePosition().subtract(player.getEyePosition()).normalize();
        return player.getLookAngle().dot(toUs) > 0.5 && player.hasLineOfSight(monkey);
    }
}
