// Stand-in for Minecraft's ItemEntity: a stack lying or flying in the world, with its thrower and age.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ItemEntity extends Entity {
	public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>of((type, level) -> null, MobCategory.MISC)
			.sized(0.25F, 0.25F).build(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
					net.minecraft.resources.Identifier.withDefaultNamespace("item")));
	private ItemStack item;
	private int age;
	private @Nullable EntityReference<Entity> thrower;

	public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
		super(TYPE, level);
		this.item = item;
		snapTo(x, y, z, 0.0F, 0.0F);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item;
	}

	public int getAge() {
		return age;
	}

	public void setThrower(Entity thrower) {
		this.thrower = EntityReference.of(thrower);
	}

	/** The entity that threw this item, if it is still in the level. */
	public @Nullable Entity getOwner() {
		return thrower == null ? null : thrower.getEntity(level(), Entity.class);
	}

	/** Flies under gravity and drag until it lands; gone after 6000 ticks. */
	@Override
	public void tick() {
		super.tick();
		Vec3 motion = getDeltaMovement();
		move(new Vec3(motion.x, motion.y - 0.04, motion.z));
		// On the ground the stub zeroes all motion; Minecraft scales horizontal motion by the
		// block's friction and bounces falling motion back by half.
		setDeltaMovement(onGround() ? Vec3.ZERO : new Vec3(motion.x * 0.98, (motion.y - 0.04) * 0.98, motion.z * 0.98));
		if (item.isEmpty() || ++age >= 6000) {
			discard();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		// Only the age is saved here; Minecraft also saves the stack, health, pickup delay,
		// thrower and owner.
		output.putInt("Age", age);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		age = input.getIntOr("Age", 0);
	}
}
