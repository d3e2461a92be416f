// Stand-in for Minecraft's EntityRendererProvider: makes an entity's renderer from the client's context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	/** What the client hands a renderer when it is made; nothing the stand-in renderers need. */
	class Context {
	}
}
