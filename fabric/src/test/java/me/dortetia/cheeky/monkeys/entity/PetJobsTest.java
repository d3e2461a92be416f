/*
 * Tests what a tamed monkey does for its owner: cycling modes on click, following, feeding, riding
 * the shoulder, gathering and delivering items, disarming armed monsters and warning of nearby
 * ones. Each test calls setUp to build a new flat level with the owner two blocks east of a tamed
 * pet in a chosen mode. It then drives the world by ticking and checks positions, inventories,
 * effects and sounds. The level, owner and pet fields are shared by setUp, tickUntil and monster,
 * so setUp must run before either helper.
 */
package me.dortetia.cheeky.monkeys.entity;

import static me.dortetia.cheeky.monkeys.TestWorld.flat;
import static me.dortetia.cheeky.monkeys.TestWorld.monkey;
import static me.dortetia.cheeky.monkeys.TestWorld.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** What a tame monkey does for its owner. */
class PetJobsTest {
    private ServerLevel level;
    private ServerPlayer owner;
    private MonkeyEntity pet;

    /**
     * The seed fixes the world's randomness, so tick-driven outcomes repeat from run to run. The
     * owner at x 2.5 and the pet at x 0.5, both at z 0.5, start two blocks apart. The pet is tamed
     * before its mode is set.
     */
    private void setUp(long seed, PetMode mode) {
        level = flat(seed, 24);
        owner = player(level, 2.5, 0.5);
        pet = monkey(level, 0.5, 0.5);
        pet.tame(owner);
        pet.setPetMode(mode);
    }

    /**
     * Runs after every test and sets both flags back to true. disarmingArmedMonsters and
     * lookoutWarnsOfMonsters switch them off on the shared config object, and without this reset a
     * later test would start with them off.
     */
    @AfterEach
    void restoreConfig() {
        CheekyMonkeysConfig.get().petDisarming = true;
        CheekyMonkeysConfig.get().petLookout = true;
    }

    /**
     * Checks done before each tick, so a condition that already holds costs no ticks. It runs at
     * most ticks steps and returns done's final value, which lets a test assert either that
     * something happened in time or, with assertFalse, that it never did.
     */
    private boolean tickUntil(int ticks, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            level.tick();
        }
        return done.getAsBoolean();
    }

    @Test
    void ownerClicksCycleTheModes() {
        setUp(41, PetMode.FOLLOW);
        // Starting from FOLLOW, five owner clicks give STAY, WANDER, GATHER, FOLLOW and STAY
        // again, showing the cycle wraps around. Each click also shows an overlay message whose
        // key ends in the new mode's serialized name.
        for (PetMode expected : List.of(PetMode.STAY, PetMode.WANDER, PetMode.GATHER, PetMode.FOLLOW, PetMode.STAY)) {
            owner.interactOn(pet, InteractionHand.MAIN_HAND);
            assertEquals(expected, pet.getPetMode());
            assertEquals("message.cheeky_monkeys.mode." + expected.serializedName(), owner.overlayMessages.getLast().key());
        }
        // A second player standing at (0.5, 2.5) clicks the pet, and the mode must stay STAY.
        player(level, 0.5, 2.5).interactOn(pet, InteractionHand.MAIN_HAND);
        assertEquals(PetMode.STAY, pet.getPetMode(), "another player changes nothing");

        // In STAY it sits and stays put while the owner walks off.
        owner.setPos(15.5, 0, 0.5);
        // The owner is 15 blocks away for 200 ticks; an x still within 1.0E-6 of 0.5 shows the pet
        // did not move at all.
        level.tick(200);
        assertTrue(pet.isInSittingPose());
        assertEquals(0.5, pet.getX(), 1.0E-6);

        // In WANDER it strolls, but within 16 blocks of where the mode was set.
        owner.interactOn(pet, InteractionHand.MAIN_HAND);
        // One click from STAY selects WANDER. farthest keeps the largest distance from the pet's
        // start over 3000 ticks: above 2 shows it really moved, below 16 shows it kept to the
        // radius.
        double farthest = 0;
        for (int i = 0; i < 3000; i++) {
            level.tick();
            farthest = Math.max(farthest, pet.position().distanceTo(new Vec3(0.5, 0, 0.5)));
        }
        assertTrue(farthest > 2 && farthest < 16, "strayed " + farthest);
    }

    @Test
    void followingTheOwner() {
        // Every mode gets a fresh world with the owner moved to x 14.5, so the pet starts 14
        // blocks away. It must come within 3 blocks in 300 ticks exactly when mode.followsOwner()
        // is true.
        for (PetMode mode : PetMode.values()) {
            setUp(43, mode);
            owner.setPos(14.5, 0, 0.5);
            boolean near = tickUntil(300, () -> pet.distanceTo(owner) < 3);
            assertEquals(mode.followsOwner(), near, mode.name());
        }
    }

    @Test
    void feedingHealsOrStartsLove() {
        // The pet holds a diamond, is marked as carrying for the owner and has 4 health. The first
        // banana click, below full health, makes it eat and heal, drop the diamond and clear the
        // carrying flag. The second click, at full health, makes it enter love instead. Both
        // bananas are used up, so the owner's hand ends empty.
        setUp(47, PetMode.STAY);
        owner.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get(), 2));
        pet.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND));
        pet.setCarryingForOwner(true);
        pet.setHealth(4);
        owner.interactOn(pet, InteractionHand.MAIN_HAND);
        assertTrue(pet.isEating() && pet.getHealth() > 4);
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, pet.getBoundingBox().inflate(2), i -> i.getItem().is(Items.DIAMOND)).size(), "the carried item is dropped");
        assertFalse(pet.isCarryingForOwner());
        pet.setHealth(pet.getMaxHealth());
        owner.interactOn(pet, InteractionHand.MAIN_HAND);
        assertTrue(pet.isInLove());
        assertTrue(owner.getMainHandItem().isEmpty());
    }

    @Test
    void shoulderPerch() {
        // Four ways the owner can unseat the pet: sneaking, sleeping, gliding and taking 100
        // damage. Each one runs in a fresh setUp.
        List<Consumer<Player>> leave = List.of(
                p -> p.setShiftKeyDown(true),
                p -> p.setSleeping(true),
                p -> p.setFallFlying(true),
                p -> p.hurtServer(level, DamageSource.generic(), 100));
        for (Consumer<Player> action : leave) {
            setUp(53, PetMode.FOLLOW);
            // A click while sneaking puts the pet on the shoulder, shows the shoulder message and
            // grants the advancement.
            owner.setShiftKeyDown(true);
            owner.interactOn(pet, InteractionHand.MAIN_HAND);
            assertEquals(owner, pet.getShoulderOwner());
            assertEquals("message.cheeky_monkeys.shoulder", owner.overlayMessages.getLast().key());
            assertTrue(owner.getAdvancements().isDone(CheekyMonkeys.id("husbandry/monkey_on_your_back")));
            // Sneaking stops so the next click is a plain one. The body turns to 90 and one tick
            // passes, so the perched pet moves to shoulderPosition for that angle, within 1.0E-6.
            owner.setShiftKeyDown(false);
            owner.setYBodyRot(90);
            level.tick();
            owner.interactOn(pet, InteractionHand.MAIN_HAND);
            assertEquals(PetMode.FOLLOW, pet.getPetMode(), "a click does not reach a monkey on the shoulder");
            assertTrue(pet.position().distanceTo(MonkeyEntity.shoulderPosition(owner, owner.position(), 90)) < 1.0E-6);
            action.accept(owner);
            // Ten ticks after the leave action, the pet must have no shoulder owner.
            level.tick(10);
            assertNull(pet.getShoulderOwner());
        }
        // It hopped down to the ground beside the owner.
        level.tick(20);
        assertTrue(pet.onGround() && pet.getY() == 0);
    }

    @Test
    void gatheringAndDelivery() {
        // The owner drops a stick, moved to x -3.5, and three diamonds lie at (6.5, 4.5). All
        // three diamonds must reach slot 0 within 400 ticks. The stick must still be on the ground
        // and under 200 ticks old, so the pet passes over the owner's own drop for a while. It
        // must then be picked up within 600 ticks and arrive in slot 1.
        setUp(59, PetMode.GATHER);
        ItemEntity own = owner.drop(new ItemStack(Items.STICK), false);
        own.setPos(-3.5, 0, 0.5);
        level.addFreshEntity(new ItemEntity(level, 6.5, 0, 4.5, new ItemStack(Items.DIAMOND, 3)));
        assertTrue(tickUntil(400, () -> owner.getInventory().getItem(0).is(Items.DIAMOND)));
        assertEquals(3, owner.getInventory().getItem(0).getCount());
        assertTrue(own.isAlive() && own.getAge() < 200, "the owner's own drop waits");
        assertTrue(tickUntil(600, () -> !own.isAlive()));
        assertTrue(tickUntil(400, () -> owner.getInventory().getItem(1).is(Items.STICK)));

        // With no room, the delivery is dropped at the monkey's feet.
        for (int slot = 0; slot < 36; slot++) {
            // All 36 slots are filled with swords, so the next delivery has no room.
            owner.getInventory().setItem(slot, new ItemStack(Items.IRON_SWORD));
        }
        level.addFreshEntity(new ItemEntity(level, 6.5, 0, -4.5, new ItemStack(Items.DIAMOND)));
        // The pet must first take the new diamond into its hand and then empty the hand. Exactly
        // one diamond item must then lie within 1 block of it.
        assertTrue(tickUntil(400, () -> pet.getMainHandItem().is(Items.DIAMOND)));
        assertTrue(tickUntil(400, () -> pet.getMainHandItem().isEmpty()));
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, pet.getBoundingBox().inflate(1), i -> i.getItem().is(Items.DIAMOND)).size());
    }

    /**
     * Spawns a plain Monster at (x, 0, z) with its AI off, so it stays put and never acts; armed
     * puts an iron sword in its main hand. It spawns into the level field, so setUp must run
     * first.
     */
    private Monster monster(double x, double z, boolean armed) {
        Monster monster = Monster.TYPE.create(level, EntitySpawnReason.NATURAL);
        monster.snapTo(x, 0, z, 0, 0);
        monster.setNoAi(true);
        if (armed) {
            monster.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        }
        level.addFreshEntity(monster);
        return monster;
    }

    @Test
    void disarmingArmedMonsters() {
        // With disarming on, the pet must take the sword from the zombie 10 blocks east that
        // targets the owner and deliver it to the owner's slot 0 within 400 ticks, leaving the
        // zombie's hand empty. With disarming off, neither must happen.
        for (boolean enabled : new boolean[]{true, false}) {
            setUp(61, PetMode.FOLLOW);
            CheekyMonkeysConfig.get().petDisarming = enabled;
            Monster zombie = monster(10.5, 0.5, true);
            zombie.setTarget(owner);
            boolean delivered = tickUntil(400, () -> owner.getInventory().getItem(0).is(Items.IRON_SWORD));
            assertEquals(enabled, delivered);
            assertEquals(enabled, zombie.getMainHandItem().isEmpty());
        }
    }

    @Test
    void lookoutWarnsOfMonsters() {
        // The pet is in STAY and an unarmed, AI-less monster stands 8 blocks away. After 21 ticks
        // the monster glows and a MONKEY_HURT sound has played exactly when lookout is on.
        for (boolean enabled : new boolean[]{false, true}) {
            setUp(67, PetMode.STAY);
            CheekyMonkeysConfig.get().petLookout = enabled;
            Monster near = monster(8.5, 0.5, false);
            level.tick(21);
            assertEquals(enabled, near.hasEffect(MobEffects.GLOWING));
            assertEquals(enabled, level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.MONKEY_HURT.get()));
        }
        // The same monster is warned of again only after 600 ticks; a free monkey chest-pounds.
        setUp(71, PetMode.FOLLOW);
        // A FOLLOW pet marks the monster within 21 ticks, with a glow of 200 ticks (give or take
        // 20) and a chest-pound sound. 400 ticks later the glow has run out and has not been
        // renewed. A new warning must then come within 300 more ticks, that is, about 600 ticks
        // after the first.
        Monster near = monster(8.5, 0.5, false);
        assertTrue(tickUntil(21, () -> near.hasEffect(MobEffects.GLOWING)));
        assertEquals(200, near.getEffect(MobEffects.GLOWING).getDuration(), 20);
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.MONKEY_CHEST_POUND.get()));
        level.tick(400);
        assertFalse(near.hasEffect(MobEffects.GLOWING), "not warned of again before 600 ticks");
        assertTrue(tickUntil(300, () -> near.hasEffect(MobEffects.GLOWING)));
    }
}
