// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod and the stand-in play.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent ITEM_PICKUP = vanilla("entity.item.pickup");
	public static final SoundEvent GRASS_PLACE = vanilla("block.grass.place");
	public static final SoundEvent GRASS_STEP = vanilla("block.grass.step");
	public static final SoundEvent WOOD_STEP = vanilla("block.wood.step");
	public static final SoundEvent STONE_STEP = vanilla("block.stone.step");
	public static final SoundEvent GENERIC_EAT = vanilla("entity.generic.eat");

	private SoundEvents() {
	}

	/**
	 * Unregistered here; vanilla adds each sound to the sound event registry.
	 */
	private static SoundEvent vanilla(String path) {
		return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
	}
}
