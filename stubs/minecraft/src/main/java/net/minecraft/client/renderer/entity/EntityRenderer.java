// Stand-in for Minecraft's EntityRenderer: the shadow size and culling by the frustum.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	/**
	 * Ignores camX, camY and camZ; Minecraft's checks render distance with them.
	 */
	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ, float partialTick) {
		return frustum.isVisible(entity.getBoundingBox().inflate(0.5));
	}
}
