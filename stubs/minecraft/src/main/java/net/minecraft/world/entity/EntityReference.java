// Stand-in for Minecraft's EntityReference: an entity kept by UUID and looked up in the level when needed.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public record EntityReference<T extends Entity>(UUID uuid) {
	public static <T extends Entity> EntityReference<T> of(T entity) {
		return new EntityReference<>(entity.getUUID());
	}

	public @Nullable T getEntity(Level level, Class<T> type) {
		return level.getEntitiesOfClass(type, new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7),
				entity -> entity.getUUID().equals(uuid)).stream().findFirst().orElse(null);
	}

	public boolean matches(Entity entity) {
		return entity.getUUID().equals(uuid);
	}
}
