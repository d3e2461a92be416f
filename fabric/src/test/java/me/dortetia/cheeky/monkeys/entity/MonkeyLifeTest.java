/*
 * Runs monkeys for many ticks in small flat worlds to check their behaviour end to end. The tests
 * cover taming and breeding, pickpocketing and when it does not happen, and hit thieves dropping
 * loot while the wild troop flees. They also cover grabbing thrown bananas, strays regrouping,
 * idle states, jukebox dancing, night sleep, eating, saving and loading, despawning, sounds and
 * cold. Each test builds its own world from its own seed. The config is one shared object whose
 * fields the tests change directly. Pickpocketing and banana grabbing are therefore switched back
 * on after every test.
 */
package me.dortetia.cheeky.monkeys.entity;

import static me.dortetia.cheeky.monkeys.TestWorld.flat;
import static me.dortetia.cheeky.monkeys.TestWorld.monkey;
import static me.dortetia.cheeky.monkeys.TestWorld.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.storage.SavedValues;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A monkey in a running world: taming, breeding, theft, the alarm, grabbing food, the troop, idle life, saving, despawning and sounds. */
class MonkeyLifeTest {
    /**
     * The tests flip fields on this object and expect the monkeys to follow the new values.
     */
    private final CheekyMonkeysConfig config = CheekyMonkeysConfig.get();

    @AfterEach
    void restoreConfig() {
        // Both switches are set back to true after every test, whether or not it changed them.
        config.pickpocketing = true;
        config.grabThrownBananas = true;
    }

    private static List<ItemEntity> items(ServerLevel level) {
        // The box reaches 50 blocks out from the origin in x and z and 10 in y.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-50, -10, -50, 50, 10, 50));
    }

    private static boolean played(ServerLevel level, SoundEvent sound) {
        // Searches everything the world has recorded since it was made or its sound list was last
        // cleared.
        return level.sounds.stream().anyMatch(played -> played.sound() == sound);
    }

    @Test
    void tamingByFeeding() {
        ServerLevel level = flat(3, 8);
        MonkeyEntity monkey = monkey(level, 0.5, 0.5);
        ServerPlayer player = player(level, 2, 0.5);
        player.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get(), 16));
        // The loot and a zero cooldown are set up so the first click can check that the loot is
        // handed back.
        monkey.takeLoot(new ItemStack(Items.DIAMOND));
        monkey.setTheftCooldown(0);
        int clicks = 0;
        // Taming is a roll, so feeding repeats up to 15 times; each click uses one banana, which
        // the count check of 16 - clicks relies on.
        while (!monkey.isTame() && clicks < 15) {
            player.interactOn(monkey, InteractionHand.MAIN_HAND);
            clicks++;
            if (clicks == 1) {
                // The loot is given up towards the player and the theft cooldown starts again.
                ItemEntity loot = items(level).getFirst();
                assertTrue(loot.getItem().is(Items.DIAMOND) && loot.getDeltaMovement().x > 0);
                assertFalse(monkey.canPickpocket());
            }
            if (!monkey.isTame()) {
                assertTrue(monkey.isInLove(), "a failed roll puts an adult in love");
            }
            // Every click, whether taming succeeds or not, starts the monkey eating.
            assertTrue(monkey.isEating());
        }
        assertEquals(16 - clicks, player.getMainHandItem().getCount());
        assertTrue(monkey.isTame() && monkey.isOwnedBy(player));
        // A freshly tamed monkey is in STAY mode and sits.
        assertEquals(PetMode.STAY, monkey.getPetMode());
        assertTrue(monkey.isInSittingPose());
    }

    @Test
    void breedingTameMonkeys() {
        ServerLevel level = flat(5, 8);
        ServerPlayer owner = player(level, 3, 3);
        MonkeyEntity a = monkey(level, 0.5, 0.5);
        MonkeyEntity b = monkey(level, 1.5, 0.5);
        a.setVariant(MonkeyVariant.SNOW);
        for (MonkeyEntity monkey : List.of(a, b)) {
            monkey.tame(owner);
            // Each monkey is put in WANDER mode and fed one banana; setItem refills slot 0 before
            // the second feeding.
            monkey.setPetMode(PetMode.WANDER);
            owner.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get()));
            owner.interactOn(monkey, InteractionHand.MAIN_HAND);
            assertTrue(monkey.isInLove(), "fed at full health, it falls in love");
        }
        a.setInSittingPose(true);
        assertFalse(a.canMate(b), "a sitting monkey does not mate");
        a.setInSittingPose(false);
        MonkeyEntity baby = null;
        // Allows up to 200 ticks for a baby to appear, searching a box that covers the whole
        // radius-8 world.
        for (int i = 0; i < 200 && baby == null; i++) {
            level.tick();
            baby = level.getEntitiesOfClass(MonkeyEntity.class, new AABB(-20, -5, -20, 20, 5, 20), MonkeyEntity::isBaby)
                    .stream().findFirst().orElse(null);
        }
        assertNotNull(baby);
        assertTrue(baby.isTame() && baby.isOwnedBy(owner));
        // The baby takes one of its parents' variants.
        assertTrue(List.of(MonkeyVariant.SNOW, MonkeyVariant.BROWN).contains(baby.getVariant()));

        // A wild partner that finishes breeding first still gives the baby the tame parent's owner.
        monkey(level, -2.5, 0.5).spawnChildFromBreeding(level, b);
        // Two babies are now owned by the owner: the one bred earlier and the one just spawned.
        assertEquals(2, level.getEntitiesOfClass(MonkeyEntity.class, new AABB(-20, -5, -20, 20, 5, 20), m -> m.isBaby() && m.isOwnedBy(owner)).size());
    }

    /** A survival player holding five diamonds, facing away from a wild monkey six blocks behind. */
    private static ServerPlayer mark(ServerLevel level) {
        // The player stands six blocks south at z 6.5 and looks further south, so the monkey is
        // behind them; the diamonds sit in slot 3, not the selected slot 0.
        ServerPlayer player = player(level, 0.5, 6.5);
        player.getInventory().setItem(3, new ItemStack(Items.DIAMOND, 5));
        player.lookAt(player.getEyePosition().add(0, 0, 10));
        return player;
    }

    @Test
    void pickpocketingAPlayerWhoLooksAway() {
        ServerLevel level = flat(7, 12);
        MonkeyEntity monkey = monkey(level, 0.5, 0.5);
        monkey.setTheftCooldown(0);
        ServerPlayer player = mark(level);
        // Allows up to 400 ticks for the theft.
        for (int i = 0; i < 400 && !monkey.hasLoot(); i++) {
            level.tick();
        }
        int stolen = monkey.getMainHandItem().getCount();
        // The amount taken lies between 1 and maxItemsStolen, and the diamonds come out of slot 3.
        assertTrue(stolen >= 1 && stolen <= config.maxItemsStolen && monkey.getMainHandItem().is(Items.DIAMOND));
        assertEquals(5 - stolen, player.getInventory().getItem(3).getCount());
        // The theft shows an overlay message, grants the advancement and sends the monkey running
        // off.
        assertEquals("message.cheeky_monkeys.stolen", player.overlayMessages.getLast().key());
        assertTrue(player.getAdvancements().isDone(me.dortetia.cheeky.monkeys.CheekyMonkeys.id("husbandry/daylight_robbery")));
        assertTrue(monkey.isRunningOff());
    }

    @Test
    void pickpocketBacksOffWhenWatchedAndSparesOthers() {
        ServerLevel level = flat(8, 12);
        MonkeyEntity monkey = monkey(level, 0.5, 0.5);
        monkey.setTheftCooldown(0);
        ServerPlayer player = mark(level);
        // Twelve ticks pass with the player's back turned, then the player turns to face the
        // monkey.
        for (int i = 0; i < 12; i++) {
            level.tick();
        }
        player.lookAt(monkey.getEyePosition());
        for (int i = 0; i < 10 && !monkey.isEmoting(); i++) {
            level.tick();
        }
        // Being seen makes the monkey emote and enter its cooldown, and it holds no loot.
        assertTrue(monkey.isEmoting() && !monkey.canPickpocket() && !monkey.hasLoot());

        // Nothing happens to a creative player, with pickpocketing off, or for a tame or a baby monkey.
        for (int setup = 0; setup < 4; setup++) {
            // Each setup gets a new world so the previous setup's state doesn't carry over.
            ServerLevel quiet = flat(9, 12);
            MonkeyEntity other = monkey(quiet, 0.5, 0.5);
            other.setTheftCooldown(0);
            ServerPlayer victim = mark(quiet);
            switch (setup) {
                case 0 -> victim.setCreative(true);
                case 1 -> config.pickpocketing = false;
                case 2 -> {
                    other.tame(victim);
                    other.setPetMode(PetMode.WANDER);
                }
                default -> other.setBaby(true);
            }
            // Gives the same 400 ticks the successful theft was allowed.
            quiet.tick(400);
            assertEquals(5, victim.getInventory().getItem(3).getCount());
            // Reset on every pass so that switching it off for setup 1 doesn't affect setups 2 and
            // 3.
            config.pickpocketing = true;
        }
    }

    @Test
    void hitMonkeyDropsLootAndTheTroopRunsOff() {
        ServerLevel level = flat(11, 20);
        MonkeyEntity thief = monkey(level, 0.5, 0.5);
        MonkeyEntity friend = monkey(level, 6.5, 0.5);
        MonkeyEntity pet = monkey(level, -6.5, 0.5);
        ServerPlayer player = player(level, 0.5, 3.5);
        pet.tame(player);
        thief.takeLoot(new ItemStack(Items.DIAMOND));
        // The player at z 3.5 hits the thief at z 0.5, so the dropped loot moves toward +z, the
        // player's side.
        player.attack(thief);
        ItemEntity loot = items(level).getFirst();
        assertTrue(loot.getItem().is(Items.DIAMOND) && loot.getDeltaMovement().z > 0);
        assertFalse(thief.hasLoot());
        // The wild friend six blocks away runs off; the tamed pet does not.
        assertTrue(friend.isRunningOff());
        assertFalse(pet.isRunningOff());
    }

    @Test
    void grabbingAThrownBanana() {
        // Runs once with grabbing on and once with it off, each in a fresh world.
        for (boolean enabled : new boolean[]{true, false}) {
            config.grabThrownBananas = enabled;
            ServerLevel level = flat(13, 12);
            MonkeyEntity monkey = monkey(level, 0.5, 0.5);
            ServerPlayer player = player(level, 0.5, 8.5);
            player.lookAt(monkey.position());
            // Five bananas are thrown toward the monkey from 8 blocks away; with grabbing on, it
            // takes one, 4 stay on the ground and it runs from the thrower.
            player.drop(new ItemStack(ModItems.BANANA.get(), 5), false);
            // The loop ends once the monkey holds something, or after 200 ticks, which is how the
            // run with grabbing off ends.
            for (int i = 0; i < 200 && monkey.getMainHandItem().isEmpty(); i++) {
                level.tick();
            }
            assertEquals(enabled, monkey.isFood(monkey.getMainHandItem()));
            assertEquals(enabled ? 4 : 5, items(level).getFirst().getItem().getCount());
            assertEquals(enabled ? player : null, monkey.getRunOffFrom());
            if (enabled) {
                player.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get()));
                player.interactOn(monkey, InteractionHand.MAIN_HAND);
                // Two item entities remain: the 4 left on the ground and the banana the monkey let
                // go.
                assertEquals(2, items(level).size(), "the grabbed banana is dropped, not eaten away");
            }
        }
    }

    @Test
    void aStrayWalksBackToTheTroop() {
        ServerLevel level = flat(17, 24);
        // Three monkeys close together form the troop, and the stray starts 14 blocks east.
        List<MonkeyEntity> troop = List.of(monkey(level, 0.5, 0.5), monkey(level, 1.5, 0.5), monkey(level, 0.5, 1.5));
        MonkeyEntity stray = monkey(level, 14.5, 0.5);
        boolean back = false;
        for (int i = 0; i < 300 && !back; i++) {
            level.tick();
            double x = troop.stream().mapToDouble(MonkeyEntity::getX).average().orElseThrow();
            double z = troop.stream().mapToDouble(MonkeyEntity::getZ).average().orElseThrow();
            // Back means within 5 blocks horizontally of the troop's average position, recomputed
            // each tick because the troop moves too.
            back = Math.hypot(stray.getX() - x, stray.getZ() - z) < 5;
        }
        assertTrue(back);
    }

    @Test
    void idleLife() {
        ServerLevel level = flat(19, 12);
        MonkeyEntity monkey = monkey(level, 0.5, 0.5);
        Set<MonkeyState> seen = new HashSet<>();
        boolean emoted = false;
        // 3000 ticks give time for at least one emote and one leap to show up.
        for (int i = 0; i < 3000; i++) {
            level.tick();
            seen.add(monkey.getState());
            emoted |= monkey.isEmoting();
        }
        assertTrue(emoted && seen.contains(MonkeyState.LEAPING), "hops and emotes now and then");

        // Dancing by a playing jukebox until the record stops.
        MonkeyEntity dancer = monkey(level, 5.5, 5.5);
        dancer.setNoAi(true);
        // The jukebox is one block diagonally from the dancer at 5.5, 5.5.
        BlockPos jukebox = new BlockPos(6, 0, 6);
        level.setBlock(jukebox, Blocks.JUKEBOX.defaultBlockState(), Block.UPDATE_ALL);
        JukeboxBlock.setRecordPlaying(level, jukebox, true);
        // A single tick is enough for the state to switch, both on and off.
        level.tick();
        assertEquals(MonkeyState.DANCING, dancer.getState());
        JukeboxBlock.setRecordPlaying(level, jukebox, false);
        level.tick();
        assertEquals(MonkeyState.IDLE, dancer.getState());

        // Sitting at night it sleeps, and makes no ambient sound.
        dancer.tame(player(level, 9, 9));
        dancer.setPetMode(PetMode.STAY);
        // A day time of 18000 is midnight.
        level.setDayTime(18000);
        level.tick();
        assertEquals(MonkeyState.SLEEPING, dancer.getState());
        level.sounds.clear();
        // For 600 ticks no ambient sound may come from within 0.1 blocks of the sleeper; sounds
        // from the other monkey are not counted.
        level.tick(600);
        assertFalse(level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.MONKEY_AMBIENT.get() && s.pos().distanceTo(dancer.position()) < 0.1));

        // Food put in its hand is eaten and heals 2.
        dancer.setHealth(5);
        dancer.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BANANA.get()));
        // Runs one tick past the eat emote's length; health goes from 5 to 7.
        level.tick(MonkeyEmote.EAT.durationTicks() + 1);
        assertTrue(dancer.getMainHandItem().isEmpty());
        assertEquals(7, dancer.getHealth());
    }

    @Test
    void saveAndLoad() {
        ServerLevel level = flat(23, 4);
        MonkeyEntity monkey = monkey(level, 0.5, 0.5);
        monkey.tame(player(level, 2, 2));
        monkey.setPetMode(PetMode.WANDER);
        monkey.setVariant(MonkeyVariant.SNOW);
        SavedValues saved = new SavedValues();
        monkey.saveWithoutId(saved);
        // The saved UUID is replaced so the loaded monkey doesn't take the first monkey's id.
        saved.putString("UUID", java.util.UUID.randomUUID().toString());
        MonkeyEntity loaded = monkey(level, 3.5, 3.5);
        loaded.load(saved.input());
        assertEquals(PetMode.WANDER, loaded.getPetMode());
        assertEquals(MonkeyVariant.SNOW, loaded.getVariant());
        assertTrue(loaded.hasHome());

        // Unknown names fall back to FOLLOW and BROWN instead of failing the load.
        saved.putString("PetMode", "juggling");
        saved.putString("Variant", "golden");
        loaded.load(saved.input());
        assertEquals(PetMode.FOLLOW, loaded.getPetMode());
        assertEquals(MonkeyVariant.BROWN, loaded.getVariant());
    }

    @Test
    void despawnSoundsAndCold() {
        ServerLevel level = flat(29, 4);
        MonkeyEntity wild = monkey(level, 0.5, 0.5);
        MonkeyEntity tame = monkey(level, 1.5, 0.5);
        ServerPlayer far = player(level, 200.5, 200.5);
        // A stone block sits under the far player, outside the radius-4 grass.
        level.setBlock(new BlockPos(200, -1, 200), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        tame.tame(far);
        tame.setPetMode(PetMode.WANDER);
        // The only player is about 283 blocks away; the wild monkey is still present after 2400
        // ticks and gone two ticks later, while the tame one stays.
        level.tick(2400);
        assertTrue(level.getEntity(wild.getId()) != null, "a wild monkey stays its first 2400 ticks");
        level.tick(2);
        assertTrue(wild.isRemoved());
        assertFalse(tame.isRemoved());

        assertTrue(played(level, ModSounds.MONKEY_AMBIENT.get()));
        // 1 damage plays the hurt sound, and 100 damage kills the monkey and plays the death
        // sound.
        tame.hurtServer(level, DamageSource.generic(), 1);
        assertTrue(played(level, ModSounds.MONKEY_HURT.get()));
        tame.hurtServer(level, DamageSource.generic(), 100);
        assertTrue(played(level, ModSounds.MONKEY_DEATH.get()));

        // A snow monkey can't freeze; a brown one can.
        tame.setVariant(MonkeyVariant.SNOW);
        assertFalse(tame.canFreeze());
        wild.setVariant(MonkeyVariant.BROWN);
        assertTrue(wild.canFreeze());
    }
}
