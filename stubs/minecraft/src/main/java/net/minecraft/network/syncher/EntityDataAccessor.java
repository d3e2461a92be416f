// Stand-in for Minecraft's EntityDataAccessor: one synched data slot of an entity class.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
