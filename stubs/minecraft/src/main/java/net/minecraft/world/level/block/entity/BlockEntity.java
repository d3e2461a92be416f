// Stand-in for Minecraft's BlockEntity: extra data kept at one block position, saved with the world.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
	protected @Nullable Level level;

	protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setChanged() {
	}

	protected void saveAdditional(ValueOutput output) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	public final void saveWithoutMetadata(ValueOutput output) {
		saveAdditional(output);
	}

	public final void loadWithComponents(ValueInput input) {
		loadAdditional(input);
	}

	/** Called by the level before the block at this position is removed or replaced. */
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
	}
}
