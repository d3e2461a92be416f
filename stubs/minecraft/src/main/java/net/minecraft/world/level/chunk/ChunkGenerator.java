// Stand-in for Minecraft's ChunkGenerator: handed to features; the stand-in world is built by hand, so it holds nothing.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
