// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public enum MapColor {
	NONE, PLANT, WOOD, STONE, DIRT, GRASS, SNOW, WATER
}
