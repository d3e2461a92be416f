// Stand-in for Minecraft's BlockPlaceContext: where a clicked block item goes: the clicked block if replaceable, else beside the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos placePos;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getPlayer(), context.getHand(), new net.minecraft.world.phys.BlockHitResult(
				net.minecraft.world.phys.Vec3.atCenterOf(context.getClickedPos()), context.getClickedFace(), context.getClickedPos(), false));
		BlockPos clicked = context.getClickedPos();
		this.placePos = context.getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
	}

	@Override
	public BlockPos getClickedPos() {
		return placePos;
	}
}
