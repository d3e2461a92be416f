// Stand-in for Minecraft's DamageSource: what dealt damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public record DamageSource(String type, @Nullable Entity getEntity, @Nullable Entity getDirectEntity) {
	public static DamageSource playerAttack(Entity player) {
		return new DamageSource("player", player, player);
	}

	public static DamageSource generic() {
		return new DamageSource("generic", null, null);
	}
}
