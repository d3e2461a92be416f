// Stand-in for Minecraft's LookControl: turns the head towards what the mob was told to look at this tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class LookControl {
	private final Mob mob;
	private @Nullable Vec3 wanted;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity) {
		setLookAt(entity.getEyePosition());
	}

	public void setLookAt(Entity entity, float yawSpeed, float pitchSpeed) {
		// Both speeds are ignored and tick snaps the head, while the game turns it at most that
		// far each tick.
		setLookAt(entity);
	}

	public void setLookAt(Vec3 pos) {
		this.wanted = pos;
	}

	public void setLookAt(double x, double y, double z) {
		setLookAt(new Vec3(x, y, z));
	}

	public void tick() {
		if (wanted == null) {
			mob.setYHeadRot(Mth.approachDegrees(mob.getYHeadRot(), mob.yBodyRot, 10.0F));
			return;
		}
		Vec3 to = wanted.subtract(mob.getEyePosition());
		mob.setYHeadRot((float) (Mth.atan2(to.z, to.x) * Mth.RAD_TO_DEG) - 90.0F);
		mob.setXRot((float) -(Mth.atan2(to.y, to.horizontalDistance()) * Mth.RAD_TO_DEG));
		wanted = null;
	}
}
