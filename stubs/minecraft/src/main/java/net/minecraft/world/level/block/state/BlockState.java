// Stand-in for Minecraft's BlockState: a block with one value per property; asks its block for behaviour.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Properties sit in a map, and each setValue builds a new state rather than picking one made in
 * advance as Minecraft does.
 */
public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) {
			throw new IllegalArgumentException("No property " + property.name() + " on " + getBlock);
		}
		return (T) value;
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		if (!values.containsKey(property) || !property.values().contains(value)) {
			throw new IllegalArgumentException("Cannot set " + property.name() + " to " + value + " on " + getBlock);
		}
		Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		return new BlockState(getBlock, Map.copyOf(changed));
	}

	public boolean is(Block block) {
		return getBlock == block;
	}

	public boolean is(TagKey<Block> tag) {
		return BuiltInRegistries.BLOCK.is(tag, getBlock);
	}

	public boolean isAir() {
		return getBlock.properties().air;
	}

	public boolean canBeReplaced() {
		return getBlock.properties().replaceable;
	}

	public FluidState getFluidState() {
		return getBlock.properties().water ? FluidState.WATER : FluidState.EMPTY;
	}

	public SoundType getSoundType() {
		return getBlock.properties().soundType;
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) {
		return getBlock.getShape(this, level, pos, CollisionContext.empty());
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return getBlock.getCollisionShape(this, level, pos, CollisionContext.empty());
	}

	/** Whether the collision shape covers the whole face on that side. */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
		// Unlike Minecraft, the direction is ignored: only a collision shape that has a box equal
		// to the whole cube counts, so a slab is never sturdy on any face.
		return getCollisionShape(level, pos).boxes().contains(new AABB(0, 0, 0, 1, 1, 1));
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return getBlock.canSurvive(this, level, pos);
	}

	public BlockState updateShape(LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
		return getBlock.updateShape(this, level, pos, direction, neighborPos, neighborState);
	}

	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return getBlock.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return getBlock.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	public boolean isRandomlyTicking() {
		return getBlock.isRandomlyTicking(this);
	}

	public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
		getBlock.randomTick(this, level, pos, random);
	}

	@Override
	public String toString() {
		return getBlock + (values.isEmpty() ? "" : values.toString());
	}
}
