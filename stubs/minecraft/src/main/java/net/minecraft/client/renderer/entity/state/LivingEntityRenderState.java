// Stand-in for Minecraft's LivingEntityRenderState: body and head rotation, age and walk speed.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
	public float bodyRot;
	/** Head yaw relative to the body, in degrees. */
	public float yRot;
	public float xRot;
	public boolean isBaby;
	public float walkAnimationSpeed;
}
