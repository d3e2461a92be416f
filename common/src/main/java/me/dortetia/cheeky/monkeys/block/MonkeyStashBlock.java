/*
 * Hands the whole contents of a stash to a player who uses it with an empty hand. The block
 * creates a stash block entity for each placed block. Using it empties that entity into the
 * player's inventory and drops any overflow at the block. When anything was taken and the player
 * is a server player, the FINDERS_KEEPERS advancement is awarded.
 */
package me.dortetia.cheeky.monkeys.block;

import me.dortetia.cheeky.monkeys.block.entity.MonkeyStashBlockEntity;
import me.dortetia.cheeky.monkeys.registry.ModAdvancements;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A nest of leaves where wild monkeys hide their loot; a player who uses it takes the loot back. */
public class MonkeyStashBlock extends Block implements EntityBlock {

    public MonkeyStashBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MonkeyStashBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Without a stash entity at this position the click passes on to other handlers instead of
        // being handled here.
        if (!(level.getBlockEntity(pos) instanceof MonkeyStashBlockEntity stash)) {
            return InteractionResult.PASS;
        }
        // Set by the first stack the stash returns, so an empty stash awards nothing.
        boolean tookAny = false;
        for (ItemStack stack : stash.takeAll()) {
            tookAny = true;
            // What doesn't fit in the inventory drops at the stash.
            if (!player.getInventory().add(stack)) {
                // The 0.5 offsets place the dropped stack at the block's centre rather than at its
                // corner.
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            }
        }
        // The award is made only for a ServerPlayer, so an ordinary Player instance gets nothing.
        if (tookAny && player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, ModAdvancements.FINDERS_KEEPERS);
        }
        // SUCCESS is returned even when the stash was empty, so the click is still consumed.
        return InteractionResult.SUCCESS;
    }
}
