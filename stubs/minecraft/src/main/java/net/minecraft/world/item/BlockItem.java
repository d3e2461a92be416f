// Stand-in for Minecraft's BlockItem: an item that places its block where it is used.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public void registerBlocks(Map<Block, Item> map, Item item) {
		map.put(block, item);
	}

	@Override
	public String getDescriptionId() {
		if (properties.itemDescriptionPrefix) {
			return super.getDescriptionId();
		}
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		return "block." + id.getNamespace() + "." + id.getPath();
	}

	/** Places the block's state for this click if it can stay there, using one item. */
	@Override
	public InteractionResult useOn(UseOnContext context) {
		BlockPlaceContext place = new BlockPlaceContext(context);
		if (!context.getLevel().getBlockState(place.getClickedPos()).canBeReplaced()) {
			return InteractionResult.FAIL;
		}
		BlockState state = block.getStateForPlacement(place);
		if (state == null || !state.canSurvive(context.getLevel(), place.getClickedPos())) {
			return InteractionResult.FAIL;
		}
		// Unlike Minecraft, which also refuses to place where an entity fills the space and plays
		// the block's place sound, this stub does neither.
		context.getLevel().setBlock(place.getClickedPos(), state, Block.UPDATE_ALL);
		if (!context.getPlayer().hasInfiniteMaterials()) {
			context.getItemInHand().shrink(1);
		}
		return InteractionResult.SUCCESS;
	}
}
