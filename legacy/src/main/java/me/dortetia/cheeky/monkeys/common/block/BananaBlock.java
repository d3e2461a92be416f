/*
 * Defines a block that hangs off a side wall, with a horizontal facing in field_11177 and a growth
 * stage AGE that runs from 0 to 2. When it is placed, it takes the first horizontal direction from
 * the placement context whose neighbouring block in that direction is in tag
 * class_3481.field_15474. It turns to air when that neighbour stops qualifying. AGE rises either
 * through random ticks or through method_9652, and both paths are gated on AGE being below 2.
 * Facing and AGE together select one of twelve precomputed outline shapes, one array of three per
 * direction.
 */
package me.dortetia.cheeky.monkeys.common.block;

import java.util.Random;

import net.minecraft.class_10;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Extends class_2383 for the field_11177 facing property and implements class_2256, whose three
 * methods (method_9651, method_9650, method_9652) form the second growth path beside the random
 * tick.
 */
public class BananaBlock extends class_2383 implements class_2256 {

     /**
      * The settings are passed straight to the superclass; the block adds only its own default
      * state.
      */
     public BananaBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces class_2350.field_11043 with AGE 0, and method_9605 starts from
        // it through method_9564. Both properties must be registered in method_9515, because
        // method_11657 sets properties on the state built from field_10647.
        this.method_9590((class_2680)((class_2680)((class_2680) this.field_10647.method_11664())
                .method_11657(field_11177, class_2350.field_11043))
                .method_11657(AGE, 0));
    }

    /**
     * Returns true only at ages 0 and 1, the same bound that method_9514 checks before growing.
     */
    @Override
    public boolean method_9542(class_2680 state) {
        return (Integer)state.method_11654(AGE) < 2;
    }

    // Grows one stage with a one-in-ten chance per random tick.
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, Random random) {
        // The roll uses the world's field_9229 rather than the random parameter: one value in 0..9
        // out of ten passes.
        if (world.field_9229.nextInt(10) == 0) {
            int i = (Integer)state.method_11654(AGE);
            // Guards against stepping past the last index of the shape arrays; for example, age 2
            // rolls a 0 and nothing changes.
            if (i < 2) {
                // Writes the state one age higher with flag 2, the same flag method_9652 uses.
                world.method_8652(pos, (class_2680)state.method_11657(AGE, i + 1), 2);
            }
        }
    }

    // Faces the first horizontal direction in which the block can be attached.
    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        // The starting state carries AGE 0 from the constructor's default state, so a freshly
        // placed block is always at the first stage.
        class_2680 blockState = this.method_9564();
        class_4538 worldView = ctx.method_8045();
        class_2338 blockPos = ctx.method_8037();
        // Candidates come in the order method_7718 returns them, so the first valid one wins and
        // the later ones are never tried.
        class_2350[] directions = ctx.method_7718();
        int numDirs = directions.length;
        for (int i = 0; i < numDirs; i++) {
            class_2350 direction = directions[i];
            // Vertical directions are skipped because every shape array is keyed only by the four
            // horizontal facings.
            if (direction.method_10166().method_10179()){
                // Reassigning the facing on the same state overwrites the previous candidate, so a
                // failed direction leaves nothing behind.
                blockState = blockState.method_11657(field_11177, direction);
                if (blockState.method_26184(worldView, blockPos)) {
                    return blockState;
                }
            }
        }
       // Reached when no horizontal direction passes the method_26184 check; no placement state is
       // offered then.
       return null;
    }

    /**
     * Accepts a position only when the block one step away in the state's facing direction
     * (pos.method_10093(facing)) is in tag class_3481.field_15474. The block therefore faces
     * toward its support, not away from it.
     */
    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2248 block = world.method_8320(pos.method_10093(state.method_11654(field_11177))).method_26204();
        return block.method_9525(class_3481.field_15474);
    }


    /**
     * Mirrors method_9542: true only while AGE is 0 or 1, whatever the isClient flag.
     */
    @Override
    public boolean method_9651(class_1922 world, class_2338 pos, class_2680 state, boolean isClient) {
        return (Integer) state.method_11654(AGE) < 2;
    }

    /**
     * Always true, so every attempt that method_9651 allows goes on to method_9652.
     */
    @Override
    public boolean method_9650(class_1937 world, Random random, class_2338 pos, class_2680 state) {
        return true;
    }

    /**
     * Adds exactly one to AGE with no bound of its own. It therefore expects a state below age 2,
     * the condition method_9651 reports; at age 2 the new value 3 would have no matching shape
     * index.
     */
    @Override
    public void method_9652(class_3218 world, Random random, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state.method_11657(AGE, (Integer)state.method_11654(AGE) + 1), 2);
    }

    /**
     * Returns false for every class_10 type passed in.
     */
    @Override
    public boolean method_9516(class_2680 state, class_1922 world, class_2338 pos, class_10 type) {
        return false;
    }

    /**
     * Three outline shapes indexed by AGE, 0 to 2, for the field_11043-style default facing. Index
     * 0 is the union (method_1084) of two boxes. Indices 1 and 2 combine a first box with an array
     * of further boxes through method_17786. The boxes at z 0 to 4 sit against the z = 0 side,
     * where method_9558 looks for support.
     */
    protected static final class_265[] AGE_TO_NORTH_SHAPE = new class_265[]{
            class_259.method_1084(method_9541(7.5, 10.0, 3, 8.5, 11.0, 4.0), method_9541(7.0, 8.0, 2.5, 9, 10, 4.5)),
            class_259.method_17786(class_2248.method_9541(7.5, 5.5, 2, 8.5, 6.5, 5), new class_265[]{
                    class_2248.method_9541(6.5, 5.5, 3, 9.5, 6.5, 4),
                    class_2248.method_9541(7.5, 6.5, 1, 8.5, 7.5, 6),
                    class_2248.method_9541(7.5, 7.5, 2, 8.5, 8.5, 5),
                    class_2248.method_9541(6.5, 7.5, 3, 9.5, 8.5, 4),
                    class_2248.method_9541(6.5, 8.5, 3, 9.5, 9.5, 4),
                    class_2248.method_9541(7.5, 8.5, 2, 8.5, 9.5, 5),
                    class_2248.method_9541(5.5, 6.5, 3, 10.5, 7.5, 4),
                    class_2248.method_9541(7.5, 5.0, 3, 8.5, 11.0, 4.0)
            }),
            class_259.method_17786(class_2248.method_9541(7.5, 8.0, 3.2, 8.5, 9.0, 5.2), new class_265[]{
                    class_2248.method_9541(7.5, 9.0, 3.6, 8.5, 10.0, 5.6),
                    class_2248.method_9541(7.7, 8.0, 3, 9.7, 9.0, 4),
                    class_2248.method_9541(8.1, 9.0, 3, 10.1, 10.0, 4),
                    class_2248.method_9541(7.5, 9.0, 1.4, 8.5, 10.0, 3.4),
                    class_2248.method_9541(7.5, 8.0, 1.8, 8.5, 9.0, 3.8),
                    class_2248.method_9541(6.3, 8.0, 3, 8.3, 9.0, 4),
                    class_2248.method_9541(5.9, 9.0, 3, 7.9, 10.0, 4),
                    class_2248.method_9541(8.1, 7.0, 3, 10.1, 8.0, 4),
                    class_2248.method_9541(7.7, 6.0, 3, 9.7, 7.0, 4),
                    class_2248.method_9541(7.9, 4.0, 3, 8.9, 5.0, 4),
                    class_2248.method_9541(8.3, 5.0, 3, 9.3, 6.0, 4),
                    class_2248.method_9541(7.5, 7.0, 1.4, 8.5, 8.0, 3.4),
                    class_2248.method_9541(7.5, 6.0, 1.8, 8.5, 7.0, 3.8),
                    class_2248.method_9541(7.5, 4.0, 2.6, 8.5, 5.0, 3.6),
                    class_2248.method_9541(7.5, 5.0, 2.2, 8.5, 6.0, 3.2),
                    class_2248.method_9541(6.7, 5.0, 3, 7.7, 6.0, 4),
                    class_2248.method_9541(7.1, 4.0, 3, 8.1, 5.0, 4),
                    class_2248.method_9541(6.3, 6.0, 3, 8.3, 7.0, 4),
                    class_2248.method_9541(5.9, 7.0, 3, 7.9, 8.0, 4),
                    class_2248.method_9541(7.5, 5.0, 3.8, 8.5, 6.0, 4.8),
                    class_2248.method_9541(7.5, 4.0, 3.4, 8.5, 5.0, 4.4),
                    class_2248.method_9541(7.5, 6.0, 3.2, 8.5, 7.0, 5.2),
                    class_2248.method_9541(7.5, 7.0, 3.6, 8.5, 8.0, 5.6),
                    class_2248.method_9541(7.5, 3, 3, 8.5, 9.0, 4.0),
                    class_2248.method_9541(8, 9.0, 0, 8, 12.0, 3),
                    class_2248.method_9541(7, 9.0, 2.5, 9, 10, 4.5),
                    class_2248.method_9541(7.5, 10.0, 3, 8.5, 11.0, 4.0)}),
    };
    /**
     * The same boxes turned a quarter-turn: each box (x1,y,z1,x2,y,z2) from the north array
     * becomes x from 16-z2 to 16-z1, and z from x1 to x2. For example, north (7.5,10,3,8.5,11,4)
     * becomes (12,10,7.5,13,11,8.5), so this set hugs the x = 16 side.
     */
    protected static final class_265[] AGE_TO_EAST_SHAPE = new class_265[]{
            class_259.method_1084(method_9541(12.0, 10.0, 7.5, 13.0, 11.0, 8.5), method_9541(11.5, 8.0, 7.0, 13.5, 10.0, 9)),
            class_259.method_17786(class_2248.method_9541(11.0, 5.5, 7.5, 14.0, 6.5, 8.5), new class_265[]{
                    class_2248.method_9541(12.0, 5.5, 6.5, 13.0, 6.5, 9.5),
                    class_2248.method_9541(10.0, 6.5, 7.5, 15.0, 7.5, 8.5),
                    class_2248.method_9541(11.0, 7.5, 7.5, 14.0, 8.5, 8.5),
                    class_2248.method_9541(12.0, 7.5, 6.5, 13.0, 8.5, 9.5),
                    class_2248.method_9541(12.0, 8.5, 6.5, 13.0, 9.5, 9.5),
                    class_2248.method_9541(11.0, 8.5, 7.5, 14.0, 9.5, 8.5),
                    class_2248.method_9541(12.0, 6.5, 5.5, 13.0, 7.5, 10.5),
                    class_2248.method_9541(12.0, 5.0, 7.5, 13.0, 11.0, 8.5)
            }),
            class_259.method_17786(class_2248.method_9541(10.8, 8.0, 7.5, 12.8, 9.0, 8.5), new class_265[]{
                    class_2248.method_9541(10.4, 9.0, 7.5, 12.4, 10.0, 8.5),
                    class_2248.method_9541(12.0, 8.0, 7.7, 13.0, 9.0, 9.7),
                    class_2248.method_9541(12.0, 9.0, 8.1, 13.0, 10.0, 10.1),
                    class_2248.method_9541(12.6, 9.0, 7.5, 14.6, 10.0, 8.5),
                    class_2248.method_9541(12.2, 8.0, 7.5, 14.2, 9.0, 8.5),
                    class_2248.method_9541(12.0, 8.0, 6.3, 13.0, 9.0, 8.3),
                    class_2248.method_9541(12.0, 9.0, 5.9, 13.0, 10.0, 7.9),
                    class_2248.method_9541(12.0, 7.0, 8.1, 13, 8.0, 10.1),
                    class_2248.method_9541(12.0, 6.0, 7.7, 13, 7.0, 9.7),
                    class_2248.method_9541(12.0, 4.0, 7.9, 13, 5.0, 8.9),
                    class_2248.method_9541(12.0, 5.0, 8.3, 13, 6.0, 9.3),
                    class_2248.method_9541(12.6, 7.0, 7.5, 14.6, 8.0, 8.5),
                    class_2248.method_9541(12.2, 6.0, 7.5, 14.2, 7.0, 8.5),
                    class_2248.method_9541(12.4, 4.0, 7.5, 13.4, 5.0, 8.5),
                    class_2248.method_9541(12.8, 5.0, 7.5, 13.8, 6.0, 8.5),
                    class_2248.method_9541(12.0, 5.0, 6.7, 13.0, 6.0, 7.7),
                    class_2248.method_9541(12.0, 4.0, 7.1, 13.0, 5.0, 8.1),
                    class_2248.method_9541(12.0, 6.0, 6.3, 13.0, 7.0, 8.3),
                    class_2248.method_9541(12.0, 7.0, 5.9, 13.0, 8.0, 7.9),
                    class_2248.method_9541(11.2, 5.0, 7.5, 12.2, 6.0, 8.5),
                    class_2248.method_9541(11.6, 4.0, 7.5, 12.6, 5.0, 8.5),
                    class_2248.method_9541(10.8, 6.0, 7.5, 12.8, 7.0, 8.5),
                    class_2248.method_9541(10.4, 7.0, 7.5, 12.4, 8.0, 8.5),
                    class_2248.method_9541(12.0, 3, 7.5, 13, 9.0, 8.5),
                    class_2248.method_9541(13, 9.0, 8, 16.0, 12.0, 8),
                    class_2248.method_9541(11.5, 9.0, 7, 13.5, 10, 9),
                    class_2248.method_9541(12.0, 10.0, 7.5, 13, 11.0, 8.5)}),
    };
    /**
     * The north boxes turned the other way: x takes the north z range and z becomes 16 minus the
     * north x range. For example, north (7.5,10,3,8.5,11,4) becomes (3,10,7.5,4,11,8.5), against
     * the x = 0 side.
     */
    protected static final class_265[] AGE_TO_WEST_SHAPE = new class_265[]{
            class_259.method_1084(method_9541(3.0, 10.0, 7.5, 4.0, 11.0, 8.5), method_9541(2.5, 8.0, 7.0, 4.5, 10.0, 9)),
            class_259.method_17786(class_2248.method_9541(2.0, 5.5, 7.5, 5.0, 6.5, 8.5), new class_265[]{
                    class_2248.method_9541(3.0, 5.5, 6.5, 4.0, 6.5, 9.5),
                    class_2248.method_9541(1.0, 6.5, 7.5, 6.0, 7.5, 8.5),
                    class_2248.method_9541(2.0, 7.5, 7.5, 5.0, 8.5, 8.5),
                    class_2248.method_9541(3.0, 7.5, 6.5, 4.0, 8.5, 9.5),
                    class_2248.method_9541(3.0, 8.5, 6.5, 4.0, 9.5, 9.5),
                    class_2248.method_9541(2.0, 8.5, 7.5, 5.0, 9.5, 8.5),
                    class_2248.method_9541(3.0, 6.5, 5.5, 4.0, 7.5, 10.5),
                    class_2248.method_9541(3.0, 5.0, 7.5, 4.0, 11.0, 8.5)
            }),
            class_259.method_17786(class_2248.method_9541(3.2, 8.0, 7.5, 5.2, 9.0, 8.5), new class_265[]{
                    class_2248.method_9541(3.6, 9.0, 7.5, 5.6, 10.0, 8.5),
                    class_2248.method_9541(3, 8.0, 6.3, 4.0, 9.0, 8.3),
                    class_2248.method_9541(3, 9.0, 5.9, 4.0, 10.0, 7.9),
                    class_2248.method_9541(1.4, 9.0, 7.5, 3.4, 10.0, 8.5),
                    class_2248.method_9541(1.8, 8.0, 7.5, 3.8, 9.0, 8.5),
                    class_2248.method_9541(3, 8.0, 7.7, 4.0, 9.0, 9.7),
                    class_2248.method_9541(3, 9.0, 8.1, 4.0, 10.0, 10.1),
                    class_2248.method_9541(3, 7.0, 5.9, 4.0, 8.0, 7.9),
                    class_2248.method_9541(3, 6.0, 6.3, 4.0, 7.0, 8.3),
                    class_2248.method_9541(3, 4.0, 7.1, 4.0, 5.0, 8.1),
                    class_2248.method_9541(3, 5.0, 6.7, 4.0, 6.0, 7.7),
                    class_2248.method_9541(1.4, 7.0, 7.5, 3.4, 8.0, 8.5),
                    class_2248.method_9541(1.8, 6.0, 7.5, 3.8, 7.0, 8.5),
                    class_2248.method_9541(2.6, 4.0, 7.5, 3.6, 5.0, 8.5),
                    class_2248.method_9541(2.2, 5.0, 7.5, 3.2, 6.0, 8.5),
                    class_2248.method_9541(3, 5.0, 8.3, 4.0, 6.0, 9.3),
                    class_2248.method_9541(3, 4.0, 7.9, 4.0, 5.0, 8.9),
                    class_2248.method_9541(3, 6.0, 7.7, 4.0, 7.0, 9.7),
                    class_2248.method_9541(3, 7.0, 8.1, 4.0, 8.0, 10.1),
                    class_2248.method_9541(3.8, 5.0, 7.5, 4.8, 6.0, 8.5),
                    class_2248.method_9541(3.4, 4.0, 7.5, 4.4, 5.0, 8.5),
                    class_2248.method_9541(3.2, 6.0, 7.5, 5.2, 7.0, 8.5),
                    class_2248.method_9541(3.6, 7.0, 7.5, 5.6, 8.0, 8.5),
                    class_2248.method_9541(3.0, 3, 7.5, 4.0, 9.0, 8.5),
                    class_2248.method_9541(0, 9.0, 8, 3.0, 12.0, 8),
                    class_2248.method_9541(2.5, 9.0, 7, 4.5, 10, 9),
                    class_2248.method_9541(3.0, 10.0, 7.5, 4, 11.0, 8.5)}),
    };
    /**
     * The north boxes mirrored across z: x stays and z becomes 16 minus the north z range. For
     * example, north (7.5,10,3,8.5,11,4) becomes (7.5,10,12,8.5,11,13), against the z = 16 side.
     */
    protected static final class_265[] AGE_TO_SOUTH_SHAPE = new class_265[]{
            class_259.method_1084(method_9541(7.5, 10.0, 12.0, 8.5, 11.0, 13.0), method_9541(7.0, 8.0, 11.5, 9, 10, 13.5)),
            class_259.method_17786(class_2248.method_9541(7.5, 5.5, 11.0, 8.5, 6.5, 14.0), new class_265[]{
                    class_2248.method_9541(6.5, 5.5, 12.0, 9.5, 6.5, 13.0),
                    class_2248.method_9541(7.5, 6.5, 10.0, 8.5, 7.5, 15.0),
                    class_2248.method_9541(7.5, 7.5, 11.0, 8.5, 8.5, 14.0),
                    class_2248.method_9541(6.5, 7.5, 12.0, 9.5, 8.5, 13.0),
                    class_2248.method_9541(6.5, 8.5, 12.0, 9.5, 9.5, 13.0),
                    class_2248.method_9541(7.5, 8.5, 11.0, 8.5, 9.5, 14.0),
                    class_2248.method_9541(5.5, 6.5, 12.0, 10.5, 7.5, 13.0),
                    class_2248.method_9541(7.5, 5.0, 12.0, 8.5, 11.0, 13.0)
            }),
            class_259.method_17786(class_2248.method_9541(7.5, 8.0, 10.8, 8.5, 9.0, 12.8), new class_265[]{
                    class_2248.method_9541(7.5, 9.0, 10.4, 8.5, 10.0, 12.4),
                    class_2248.method_9541(6.3, 8.0, 12.0, 8.3, 9, 13),
                    class_2248.method_9541(5.9, 9.0, 12.0, 7.9, 10, 13),
                    class_2248.method_9541(7.5, 9.0, 12.6, 8.5, 10, 14.6),
                    class_2248.method_9541(7.5, 8.0, 12.2, 8.5, 9, 14.2),
                    class_2248.method_9541(7.7, 8.0, 12.0, 9.7, 9, 13),
                    class_2248.method_9541(8.1, 9.0, 12.0, 10.1, 10, 13),
                    class_2248.method_9541(5.9, 7, 12.0, 7.9, 8, 13),
                    class_2248.method_9541(6.3, 6, 12.0, 8.3, 7, 13),
                    class_2248.method_9541(7.1, 4, 12.0, 8.1, 5, 13),
                    class_2248.method_9541(6.7, 5, 12.0, 7.7, 6, 13),
                    class_2248.method_9541(7.5, 7, 12.6, 8.5, 8, 14.6),
                    class_2248.method_9541(7.5, 6, 12.2, 8.5, 7, 14.2),
                    class_2248.method_9541(7.5, 4.0, 12.4, 8.5, 5.0, 13.4),
                    class_2248.method_9541(7.5, 5.0, 12.8, 8.5, 6.0, 13.8),
                    class_2248.method_9541(8.3, 5, 12.0, 9.3, 6, 13),
                    class_2248.method_9541(7.9, 4.0, 12, 8.9, 5, 13),
                    class_2248.method_9541(7.7, 6, 12.0, 9.7, 7, 13),
                    class_2248.method_9541(8.1, 7, 12.0, 10.1, 8, 13),
                    class_2248.method_9541(7.5, 5.0, 11.2, 8.5, 6.0, 12.2),
                    class_2248.method_9541(7.5, 4.0, 11.6, 8.5, 5.0, 12.6),
                    class_2248.method_9541(7.5, 6.0, 10.8, 8.5, 7.0, 12.8),
                    class_2248.method_9541(7.5, 7.0, 10.4, 8.5, 8.0, 12.4),
                    class_2248.method_9541(7.5, 3, 12.0, 8.5, 9.0, 13),
                    class_2248.method_9541(8, 9.0, 13, 8.0, 12.0, 16.0),
                    class_2248.method_9541(7, 9.0, 11.5, 9, 10, 13.5),
                    class_2248.method_9541(7.5, 10.0, 12, 8.5, 11.0, 13)}),
    };

    /**
     * Picks the array by facing and the entry by age. Each array must keep exactly three entries
     * to match AGE 0..2, or an out-of-range index throws.
     */
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The age read here is the array index, so for example age 1 with facing field_11034
        // returns AGE_TO_EAST_SHAPE[1].
        int age = (Integer)state.method_11654(AGE);

        switch ((class_2350) state.method_11654(field_11177)) {
            case field_11035:
                return AGE_TO_SOUTH_SHAPE[age];
            case field_11039:
                return AGE_TO_WEST_SHAPE[age];
            case field_11034:
                return AGE_TO_EAST_SHAPE[age];
            // Any facing other than field_11035, field_11039 or field_11034 falls through to the
            // north array, which covers the constructor's default field_11043.
            default:
                return AGE_TO_NORTH_SHAPE[age];
        }
    }

    // Breaks into air when the supporting block on the facing side can no longer hold it.
    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 newState, class_1936 world, class_2338 pos, class_2338 posFrom) {
        // Only an update arriving from the facing side triggers the method_26184 recheck. Changes
        // on any other side go to the superclass unchanged, so a block keeps its state while its
        // support still qualifies.
        return direction == state.method_11654(field_11177) && !state.method_26184(world, pos) ? class_2246.field_10124.method_9564() : super.method_9559(state, direction, newState, world, pos, posFrom);
    }

    /**
     * Registers both properties the class reads and writes; leaving either out would break the
     * method_11657 calls in the constructor and the growth methods.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, AGE);
    }

    /**
     * Taken from class_2741.field_12556 and used here only with values 0, 1 and 2. Growth stops at
     * 2, and each shape array has one entry per value.
     */
    public static final class_2758 AGE = class_2741.field_12556;
}
