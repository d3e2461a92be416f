// Stand-in for Minecraft's MobEffect: a status effect type.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
