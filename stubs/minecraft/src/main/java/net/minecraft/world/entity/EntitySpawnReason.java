// Stand-in for Minecraft's EntitySpawnReason: why an entity was created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL, CHUNK_GENERATION, SPAWN_ITEM_USE, BREEDING, COMMAND, SPAWNER, EVENT, LOAD
}
