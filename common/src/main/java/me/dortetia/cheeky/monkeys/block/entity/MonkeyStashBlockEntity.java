/*
 * Holds a stash's nine stacks and moves them in and out. stash merges an incoming stack into
 * matching slots first and then into empty ones, and returns what is left. takeAll hands back
 * every non-empty slot and clears them all. Each change calls setChanged so the block is marked
 * for saving, and the save and load overrides persist the list. Whatever remains when the block is
 * removed is dropped into the world.
 */
package me.dortetia.cheeky.monkeys.block.entity;

import java.util.Collections;
import java.util.List;

import me.dortetia.cheeky.monkeys.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** The loot a monkey stash holds: nine stacks. */
public class MonkeyStashBlockEntity extends BlockEntity {
    public static final int SIZE = 9;

    /**
     * Empty slots hold ItemStack.EMPTY, never null, which the isEmpty tests in stash rely on.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public MonkeyStashBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MONKEY_STASH.get(), pos, state);
    }

    /**
     * Puts the stack away, first onto matching stacks, then into empty slots, and returns what
     * did not fit.
     */
    public ItemStack stash(ItemStack stack) {
        // Works on a copy, so the caller's stack is left unchanged and the copy becomes the
        // returned remainder.
        ItemStack rest = stack.copy();
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, rest)) {
                // Moves only what the slot has room for: with 10 to stash and a 64-size slot
                // holding 60, 4 move and 6 carry on to the next slots.
                int moved = Math.min(rest.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                rest.shrink(moved);
            }
        }
        for (int i = 0; i < SIZE && !rest.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                // Each empty slot takes at most one full stack split off the remainder, so 100 of
                // a 64-size item fill one slot with 64 and the next with 36.
                items.set(i, rest.split(rest.getMaxStackSize()));
            }
        }
        setChanged();
        // When everything fit, the shared EMPTY constant is returned rather than the zero-count
        // copy.
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    /** Empties the stash, returning the stacks it held. */
    public List<ItemStack> takeAll() {
        // The list is built before the slots are cleared, so it keeps the stacks that were held;
        // Stream.toList makes it unmodifiable.
        List<ItemStack> taken = items.stream().filter(stack -> !stack.isEmpty()).toList();
        Collections.fill(items, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first means slots absent from the saved data end up empty instead of keeping
        // stale stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }

    /** Breaking the stash drops what is left in it. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // A block entity outside a world has a null level, and dropping needs one.
        if (level != null) {
            Containers.dropContents(level, pos, items);
        }
    }
}
