// Stand-in for Minecraft's client: the one instance, its options and the entity the camera follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Options options = new Options();
	private @Nullable Entity cameraEntity;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public @Nullable Entity getCameraEntity() {
		return cameraEntity;
	}

	public void setCameraEntity(@Nullable Entity entity) {
		cameraEntity = entity;
	}
}
