/*
 * Tests monkeys climbing trees, perching and coming back down, fleeing or tempted climbs, stashing
 * loot in a nest block, leaping gaps, and TreeSpots' static rules for ground, perches, routes and
 * leap arcs. Each test builds a flat level and stores it in the level field, which tickUntil and
 * stashes read. Behaviour is checked by ticking until a monkey's state, height or hand contents
 * change. restoreConfig resets the stash flag, which one test turns off.
 */
package me.dortetia.cheeky.monkeys.entity;

import static me.dortetia.cheeky.monkeys.TestWorld.fill;
import static me.dortetia.cheeky.monkeys.TestWorld.flat;
import static me.dortetia.cheeky.monkeys.TestWorld.monkey;
import static me.dortetia.cheeky.monkeys.TestWorld.player;
import static me.dortetia.cheeky.monkeys.TestWorld.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.block.entity.MonkeyStashBlockEntity;
import me.dortetia.cheeky.monkeys.entity.ai.TreeSpots;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;
import me.dortetia.cheeky.monkeys.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.SavedValues;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Monkeys in trees, their stashes, gap leaps, and TreeSpots' rules. */
class TreeLifeTest {
    private ServerLevel level;

    /**
     * Sets stashNests back to true after every test, because noStashWhenStashNestsIsOff turns it
     * off on the shared config object.
     */
    @AfterEach
    void restoreConfig() {
        CheekyMonkeysConfig.get().stashNests = true;
    }

    /**
     * Checks done before each tick and stops as soon as it holds or after ticks steps. It returns
     * done's final value, so assertFalse on it means the condition never held in the whole span.
     */
    private boolean tickUntil(int ticks, BooleanSupplier done) {
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            level.tick();
        }
        return done.getAsBoolean();
    }

    /**
     * Replaces the level field with a new flat world, builds a tree at the origin and spawns the
     * monkey at x 4.5, four blocks east of the trunk. A monkey from an earlier call stays in the
     * old level.
     */
    private MonkeyEntity besideTree(long seed) {
        level = flat(seed, 16);
        tree(level, 0, 0);
        return monkey(level, 4.5, 0.5);
    }

    /**
     * Scans every block from (-8, 0, -8) to (8, 10, 8), a box of 17 by 11 by 17.
     * betweenClosedStream reuses one mutable position, so each match is copied with immutable
     * before it is collected.
     */
    private List<BlockPos> stashes() {
        return BlockPos.betweenClosedStream(new BlockPos(-8, 0, -8), new BlockPos(8, 10, 8))
                .filter(pos -> level.getBlockState(pos).is(ModBlocks.MONKEY_STASH.get())).map(BlockPos::immutable).toList();
    }

    @Test
    void leisureClimbPerchAndComeDown() {
        // The monkey must enter CLIMBING within 300 ticks, then be above y 5 while PERCHING or
        // HANGING within 300 more, and finally be back on the ground at y 0 within 1500.
        MonkeyEntity monkey = besideTree(71);
        monkey.requestTreeClimb();
        assertTrue(tickUntil(300, () -> monkey.getState() == MonkeyState.CLIMBING));
        assertTrue(tickUntil(300, () -> monkey.getY() > 5 && (monkey.getState() == MonkeyState.PERCHING || monkey.getState() == MonkeyState.HANGING)));
        assertTrue(tickUntil(1500, () -> monkey.onGround() && monkey.getY() == 0));
    }

    @Test
    void fleeingAndTemptedClimbs() {
        // A player 4 blocks away hits the monkey, and it must climb above y 5 within 300 ticks.
        MonkeyEntity hit = besideTree(73);
        player(level, 8.5, 0.5).attack(hit);
        assertTrue(tickUntil(300, () -> hit.getY() > 5), "a monkey hit by a player flees up a tree");

        // Runs in a second world: the player is moved up into the tree at (2.5, 8, 0.5) with a
        // banana in slot 0. The monkey must end both above y 5 and within 3 blocks of the player.
        MonkeyEntity tempted = besideTree(79);
        ServerPlayer player = player(level, 0.5, 0.5);
        player.setPos(2.5, 8, 0.5);
        player.getInventory().setItem(0, new ItemStack(ModItems.BANANA.get()));
        assertTrue(tickUntil(600, () -> tempted.getY() > 5 && tempted.distanceTo(player) < 3), "it climbs after a player in a tree holding food");

        // A flat world with no tree: for all 300 ticks the monkey must neither enter CLIMBING nor
        // rise above y 0.5.
        level = flat(83, 16);
        MonkeyEntity grounded = monkey(level, 0.5, 0.5);
        grounded.requestTreeClimb();
        assertFalse(tickUntil(300, () -> grounded.getState() == MonkeyState.CLIMBING || grounded.getY() > 0.5), "no tree, no climb");
    }

    @Test
    void stashingLootInANest() {
        // Within 1500 ticks the two diamonds must leave the monkey and go into a stash at y 8
        // while it emotes.
        MonkeyEntity monkey = besideTree(89);
        monkey.takeLoot(new ItemStack(Items.DIAMOND, 2));
        assertTrue(tickUntil(1500, () -> !monkey.hasLoot()));
        BlockPos stash = stashes().getFirst();
        assertTrue(stash.getY() == 8 && monkey.isEmoting(), "built on a perch beside it, with a happy emote");
        // Saving the block entity and loading it back into the same object checks that the stash
        // survives a save and load before it is opened.
        SavedValues saved = new SavedValues();
        MonkeyStashBlockEntity nest = (MonkeyStashBlockEntity) level.getBlockEntity(stash);
        nest.saveWithoutMetadata(saved);
        nest.loadWithComponents(saved.input());
        ServerPlayer player = player(level, 6.5, 6.5);
        player.getInventory().setItem(0, new ItemStack(Items.STICK));
        // The player holds a stick in slot 0 and uses it on the stash's top. The two diamonds land
        // in slot 1, and the finders_keepers advancement is granted.
        player.useItemOn(InteractionHand.MAIN_HAND, stash, Direction.UP);
        assertEquals(2, player.getInventory().getItem(1).getCount());
        assertTrue(player.getAdvancements().isDone(CheekyMonkeys.id("husbandry/finders_keepers")));

        // A second loot goes into the stash already there.
        monkey.takeLoot(new ItemStack(Items.DIAMOND));
        assertTrue(tickUntil(1500, () -> !monkey.hasLoot()));
        // The stash list must still hold only the first stash, so the new loot went into it rather
        // than into a new one.
        assertEquals(List.of(stash), stashes());
        assertEquals(1, nest.takeAll().size());

        // A full stash leaves the loot in the monkey's hand.
        for (int i = 0; i < MonkeyStashBlockEntity.SIZE; i++) {
            nest.stash(new ItemStack(Items.STICK, 64));
        }
        assertEquals(1, nest.stash(new ItemStack(Items.STICK)).getCount());
        monkey.takeLoot(new ItemStack(Items.DIAMOND));
        level.tick(1500);
        // After 1500 ticks the diamond is still in the monkey's hand, and no second stash has been
        // built.
        assertTrue(monkey.getMainHandItem().is(Items.DIAMOND));
        assertEquals(1, stashes().size());
    }

    @Test
    void noStashWhenStashNestsIsOff() {
        // The flag is turned off before the world is built. After 1500 ticks there must be no
        // stash and the monkey must still hold its loot.
        CheekyMonkeysConfig.get().stashNests = false;
        MonkeyEntity monkey = besideTree(89);
        monkey.takeLoot(new ItemStack(Items.DIAMOND, 2));
        level.tick(1500);
        assertTrue(stashes().isEmpty() && monkey.hasLoot());
    }

    @Test
    void leapingAGap() {
        level = flat(97, 8);
        // Replaces floor blocks at x 1, from z -8 to 8, with air, cutting a one-block gap across
        // the whole floor. The monkey starts at x -1.5 and is sent to x 5.5; it must be past x 2
        // and on the ground within 60 ticks.
        fill(level, new BlockPos(1, -1, -8), new BlockPos(1, -1, 8), Blocks.AIR);
        MonkeyEntity monkey = monkey(level, -1.5, 0.5);
        monkey.getNavigation().moveTo(5.5, 0, 0.5, 1.0);
        assertTrue(tickUntil(60, () -> monkey.getX() > 2 && monkey.onGround()));
    }

    @Test
    void treeSpotsRules() {
        level = flat(101, 16);
        tree(level, 0, 0);
        // The floor at (2, 0, 0) beside the tree counts as ground; leaves at y 6 and the log at y
        // 3 do not. (3, 8, 0) in the canopy is a perch with a height of 8 above ground; (5, 0, 0)
        // is neither a perch nor above ground.
        assertTrue(TreeSpots.isGround(level, new BlockPos(2, 0, 0)));
        assertFalse(TreeSpots.isGround(level, new BlockPos(0, 6, 0)), "leaves are no ground");
        assertFalse(TreeSpots.isGround(level, new BlockPos(0, 3, 0)), "nor is a log");
        assertTrue(TreeSpots.isPerch(level, new BlockPos(3, 8, 0)));
        assertFalse(TreeSpots.isPerch(level, new BlockPos(5, 0, 0)));
        assertEquals(8, TreeSpots.heightAboveGround(level, new BlockPos(3, 8, 0)));
        assertEquals(0, TreeSpots.heightAboveGround(level, new BlockPos(5, 0, 0)));

        // With a target, the perching route that ends nearest to it.
        Vec3 target = new Vec3(-4.5, 8, 0.5);
        // The climb starts at (4, 0, 0) toward a target at (-4.5, 8, 0.5) on the far side of the
        // trunk. The route must end on a real perch within 3 blocks of the target.
        TreeSpots.ClimbRoute route = TreeSpots.findClimb(level, new BlockPos(4, 0, 0), 12, level.getRandom(), 0.6F, target);
        assertNotNull(route);
        assertTrue(route.perches() && route.path().getLast().pos().distanceTo(target) < 3);
        assertTrue(TreeSpots.isPerch(level, BlockPos.containing(route.path().getLast().pos())));
        // The reversed route has as many waypoints as the route. It starts at the route's
        // second-to-last point, leaving out the perch the monkey is already on, and ends with a
        // LEAPING step to the route's landing.
        List<TreeSpots.Waypoint> back = route.reversed();
        assertEquals(route.path().size(), back.size());
        assertEquals(route.path().get(route.path().size() - 2).pos(), back.getFirst().pos());
        assertEquals(route.landing(), back.getLast().pos());
        assertEquals(MonkeyState.LEAPING, back.getLast().pose());

        Vec3 from = new Vec3(0, 0, 0);
        Vec3 to = new Vec3(4, 2, 0);
        // From (0, 0, 0) to (4, 2, 0) the arc lift is 2.2. Halfway along, the height is the
        // straight-line midpoint 1 plus 2.2, giving 3.2. At fraction 1 the position is exactly the
        // end point. Leaping the other way, downward, gives only 1.2.
        assertEquals(2.2, TreeSpots.leapArc(from, to), 1.0E-9);
        assertEquals(2.2 + 1, TreeSpots.arcPosition(from, to, 2.2, 0.5).y, 1.0E-9);
        assertEquals(to, TreeSpots.arcPosition(from, to, 2.2, 1));
        assertEquals(1.2, TreeSpots.leapArc(to, from), 1.0E-9, "no lift for a downward leap");

        // A leap across is found over open air and refused through a wall.
        fill(level, new BlockPos(8, -1, -3), new BlockPos(8, -1, 3), Blocks.AIR);
        Vec3 start = new Vec3(6.5, 0, 0.5);
        // A floor gap at x 8, from z -3 to 3, lies between (6.5, 0, 0.5) and the goal at x 11.5,
        // and a leap across it is found. A stone wall at x 8, from y 0 to 4, then makes the same
        // search return null.
        assertNotNull(TreeSpots.findLeapToward(level, start, new Vec3(11.5, 0, 0.5)));
        fill(level, new BlockPos(8, 0, -3), new BlockPos(8, 4, 3), Blocks.STONE);
        assertNull(TreeSpots.findLeapToward(level, start, new Vec3(11.5, 0, 0.5)));
    }
}
