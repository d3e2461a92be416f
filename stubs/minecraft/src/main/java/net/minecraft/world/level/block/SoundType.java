// Stand-in for Minecraft's SoundType: a block's step and place sounds.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Unlike Minecraft, wood and stone here place with their step sound.
 */
public record SoundType(SoundEvent getStepSound, SoundEvent getPlaceSound) {
	public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_STEP, SoundEvents.WOOD_STEP);
	public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_STEP, SoundEvents.GRASS_PLACE);
	public static final SoundType STONE = new SoundType(SoundEvents.STONE_STEP, SoundEvents.STONE_STEP);
}
