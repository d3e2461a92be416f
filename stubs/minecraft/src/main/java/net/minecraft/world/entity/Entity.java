// Stand-in for Minecraft's Entity: position, box, motion with block collision and gravity, synched data, saving.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
	private static int nextId = 1;

	private final EntityType<?> type;
	private Level level;
	private final int id = nextId++;
	private UUID uuid;
	protected final RandomSource random;
	protected final SynchedEntityData entityData;
	private double x;
	private double y;
	private double z;
	public double xo;
	public double yo;
	public double zo;
	private float yRot;
	private float xRot;
	public float yRotO;
	public float xRotO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private boolean onGround;
	public int tickCount;
	private boolean removed;
	private boolean shiftKeyDown;
	protected double fallDistance;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		// Seeded from the level's random, unlike vanilla's unseeded per-entity source, so UUIDs
		// follow the level seed.
		this.random = RandomSource.create(level.getRandom().nextLong());
		this.uuid = new UUID(random.nextLong(), random.nextLong());
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public RandomSource getRandom() {
		return random;
	}

	// --- position and rotation

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	/** Places the entity, as when it is spawned, with no interpolation from an old position. */
	public void snapTo(double x, double y, double z, float yaw, float pitch) {
		setPos(x, y, z);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		setYRot(yaw);
		setXRot(pitch);
		this.yRotO = yaw;
		this.xRotO = pitch;
	}

	public Vec3 getPosition(float partialTick) {
		return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	/** Unit vector the entity looks along, from its head yaw and pitch. */
	public Vec3 getLookAngle() {
		float pitch = getXRot() * Mth.DEG_TO_RAD;
		float yaw = getViewYRot() * Mth.DEG_TO_RAD;
		return new Vec3(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
	}

	protected float getViewYRot() {
		return getYRot();
	}

	public float getBbWidth() {
		return type.getWidth() * getScale();
	}

	public float getBbHeight() {
		return type.getHeight() * getScale();
	}

	public float getScale() {
		return 1.0F;
	}

	public float getEyeHeight() {
		return type.getEyeHeight() * getScale();
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, y + getEyeHeight(), z);
	}

	public AABB getBoundingBox() {
		return AABB.standingAt(position(), getBbWidth(), getBbHeight());
	}

	public double distanceToSqr(Vec3 pos) {
		return position().distanceToSqr(pos);
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.position());
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	// --- motion

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void setDeltaMovement(double dx, double dy, double dz) {
		setDeltaMovement(new Vec3(dx, dy, dz));
	}

	public boolean onGround() {
		return onGround;
	}

	public void resetFallDistance() {
		fallDistance = 0;
	}

	/** How high a step the entity climbs while walking. */
	public float maxUpStep() {
		// Fixed for every entity; vanilla Entity gives 0 and living entities read the step height
		// attribute.
		return 0.6F;
	}

	/** Whether the entity's box at that position overlaps a block's collision shape. */
	public boolean collidesAt(double px, double py, double pz) {
		AABB box = AABB.standingAt(new Vec3(px, py, pz), getBbWidth(), getBbHeight()).inflate(-1.0E-4);
		for (BlockPos cell : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
			for (AABB shape : level.getBlockState(cell).getCollisionShape(level, cell).boxes()) {
				if (shape.move(cell.getX(), cell.getY(), cell.getZ()).intersects(box)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Moves by the vector, stopped by blocks: steps up a low ledge, slides along walls and lands on the ground. */
	public void move(Vec3 delta) {
		// Simpler than vanilla's swept collision: x and z move separately, and a fall is probed in
		// 0.05 steps and lands at the whole-block height above the hit, even on partial shapes.
		if (delta.x != 0 || delta.z != 0) {
			moveHorizontally(delta.x, 0);
			moveHorizontally(0, delta.z);
		}
		double targetY = y + delta.y;
		if (delta.y < 0) {
			double landing = targetY;
			for (double probe = y; probe >= targetY; probe -= 0.05) {
				if (collidesAt(x, probe, z)) {
					landing = Math.floor(probe) + 1;
					break;
				}
			}
			boolean landed = landing > targetY || collidesAt(x, targetY, z);
			if (landed && collidesAt(x, landing, z)) {
				landing = y;
			}
			fallDistance += y - landing;
			y = landing;
			onGround = landed;
		} else if (delta.y > 0) {
			if (!collidesAt(x, targetY, z)) {
				y = targetY;
			}
			onGround = false;
		} else {
			onGround = collidesAt(x, y - 0.01, z);
		}
		if (onGround) {
			fallDistance = 0;
		}
	}

	private void moveHorizontally(double dx, double dz) {
		if (!collidesAt(x + dx, y, z + dz)) {
			x += dx;
			z += dz;
			return;
		}
		double stepped = Math.floor(y) + 1;
		if (onGround && stepped - y <= maxUpStep() && !collidesAt(x + dx, stepped, z + dz)) {
			x += dx;
			z += dz;
			y = stepped;
		}
	}

	public boolean isInWater() {
		// Any fluid counts, lava included; vanilla checks for water.
		return !level.getBlockState(blockPosition()).getFluidState().isEmpty();
	}

	public boolean isNoGravity() {
		// Always false; vanilla reads a synched no-gravity flag.
		return false;
	}

	// --- state

	public void tick() {
		baseTick();
	}

	public void baseTick() {
		xo = x;
		yo = y;
		zo = z;
		yRotO = yRot;
		xRotO = xRot;
		tickCount++;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean down) {
		this.shiftKeyDown = down;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isPassenger() {
		// Always false; vanilla checks for a vehicle.
		return false;
	}

	public boolean isPickable() {
		// Vanilla Entity returns false here; living entities override it.
		return !removed;
	}

	public boolean isPushable() {
		return isAlive();
	}

	public boolean canFreeze() {
		return true;
	}

	public Component getName() {
		return Component.translatable("entity." + type.id().getNamespace() + "." + type.id().getPath());
	}

	public Component getDisplayName() {
		return getName();
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		// Never silenced and always NEUTRAL; vanilla skips silent entities and uses the entity's
		// sound source.
		level.playSound(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
	}

	public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		return spawnAtLocation(level, stack, 0.0F);
	}

	/** Drops the stack as an item entity at the feet, raised by yOffset. */
	public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
		if (stack.isEmpty()) {
			return null;
		}
		// No pickup delay is set, unlike vanilla, which gives the default delay.
		ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
		level.addFreshEntity(item);
		return item;
	}

	// --- saving

	public void saveWithoutId(ValueOutput output) {
		// Keys differ from vanilla, which saves Pos and Rotation lists and the UUID as an int
		// array.
		output.putString("UUID", uuid.toString());
		output.putDouble("X", x);
		output.putDouble("Y", y);
		output.putDouble("Z", z);
		output.putFloat("Yaw", yRot);
		output.putFloat("Pitch", xRot);
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		uuid = UUID.fromString(input.getStringOr("UUID", uuid.toString()));
		snapTo(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z),
				input.getFloatOr("Yaw", yRot), input.getFloatOr("Pitch", xRot));
		readAdditionalSaveData(input);
	}

	protected abstract void addAdditionalSaveData(ValueOutput output);

	protected abstract void readAdditionalSaveData(ValueInput input);

	@Override
	public String toString() {
		return getClass().getSimpleName() + "#" + id + position();
	}
}
