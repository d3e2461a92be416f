// Stand-in for Minecraft's Player: inventory, food, game mode, messages, and the actions a person takes.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
	public static final EntityType<Player> TYPE = EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC)
			.sized(0.6F, 1.8F).eyeHeight(1.62F)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("player")));

	static {
		DefaultAttributes.put(TYPE, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED, 0.1)
				.add(Attributes.ATTACK_DAMAGE, 1.0).build());
	}

	private final Inventory inventory = new Inventory();
	private final FoodData foodData = new FoodData();
	private boolean creative;
	private boolean spectator;
	/** Every overlay message the player was shown, in order. */
	public final List<Component> overlayMessages = new ArrayList<>();

	protected Player(Level level) {
		super(TYPE, level);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) {
			inventory.setItem(inventory.selected, stack);
		} else {
			super.setItemSlot(slot, stack);
		}
	}

	public boolean isCreative() {
		return creative;
	}

	public void setCreative(boolean creative) {
		this.creative = creative;
	}

	@Override
	public boolean isSpectator() {
		return spectator;
	}

	public void setSpectator(boolean spectator) {
		this.spectator = spectator;
	}

	public boolean hasInfiniteMaterials() {
		return creative;
	}

	/** Sneaking makes a click the secondary use. */
	public boolean isSecondaryUseActive() {
		return isShiftKeyDown();
	}

	public void sendOverlayMessage(Component message) {
		overlayMessages.add(message);
	}

	// --- what a person does

	/** Looks at a point, turning head, body and pitch. */
	public void lookAt(Vec3 target) {
		Vec3 to = target.subtract(getEyePosition());
		float yaw = (float) (Math.atan2(to.z, to.x) * 180.0 / Math.PI) - 90.0F;
		setYRot(yaw);
		setYHeadRot(yaw);
		setYBodyRot(yaw);
		setXRot((float) -(Math.atan2(to.y, to.horizontalDistance()) * 180.0 / Math.PI));
	}

	/** Right-click on an entity, routed to the mob's interaction. */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		return entity instanceof Mob mob && mob.isPickable() ? mob.interact(this, hand) : InteractionResult.PASS;
	}

	/** A hit with the hand. */
	public boolean attack(Entity target) {
		return target instanceof LivingEntity living && level() instanceof ServerLevel level
				&& living.hurtServer(level, DamageSource.playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	/** Right-click with the held item in the air: eats food. */
	public InteractionResult useItem(InteractionHand hand) {
		return getItemInHand(hand).getItem().use(level(), this, hand);
	}

	/**
	 * Right-click on a block face: the block takes it first with the held item, then, for the main
	 * hand, without; only when neither did does the held item's use run.
	 */
	public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
		ItemStack stack = getItemInHand(hand);
		BlockState state = level().getBlockState(pos);
		InteractionResult result = state.useItemOn(stack, level(), this, hand, hit);
		if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
			result = state.useWithoutItem(level(), this, hit);
		}
		if (result.consumesAction()) {
			return result;
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(this, hand, hit));
	}

	/** Throws the stack forward: an item entity owned by this player. */
	public @Nullable ItemEntity drop(ItemStack stack, boolean randomly) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
		item.setThrower(this);
		item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
		level().addFreshEntity(item);
		return item;
	}

	@Override
	public void aiStep() {
		travel(Vec3.ZERO);
	}
}
