// Stand-in for Minecraft's FluidState: whether a block holds water.
package net.minecraft.world.level.material;

public record FluidState(boolean water) {
	public static final FluidState EMPTY = new FluidState(false);
	public static final FluidState WATER = new FluidState(true);

	public boolean isEmpty() {
		return !water;
	}
}
