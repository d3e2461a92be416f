// Stand-in for Minecraft's MoveControl: steps the mob towards a wanted position at speed x MOVEMENT_SPEED per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
	private final Mob mob;
	private double wantedX;
	private double wantedY;
	private double wantedZ;
	private double speedModifier;
	private boolean hasWanted;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public void setWantedPosition(double x, double y, double z, double speed) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.speedModifier = speed;
		this.hasWanted = true;
	}

	/** One step: sets the walking motion and turns the body towards the wanted position. */
	public void tick() {
		if (!hasWanted) {
			return;
		}
		hasWanted = false;
		double dx = wantedX - mob.getX();
		double dz = wantedZ - mob.getZ();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance < 1.0E-3) {
			return;
		}
		double step = Math.min(distance, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
		mob.setDeltaMovement(new Vec3(dx / distance * step, mob.getDeltaMovement().y, dz / distance * step));
		float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
		mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, 90.0F));
		mob.setYBodyRot(mob.getYRot());
	}
}
