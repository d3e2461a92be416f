// Stand-in for Minecraft's Attributes: the attributes the mod and the stand-in read.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds the attributes with their default values only; unlike Minecraft's ranged attributes, these
 * set no minimum or maximum, so nothing here clamps a value.
 */
public final class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0);
	public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);
	public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0);
	public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0);
	public static final Attribute SAFE_FALL_DISTANCE = new Attribute("safe_fall_distance", 3.0);
	public static final Attribute FALL_DAMAGE_MULTIPLIER = new Attribute("fall_damage_multiplier", 1.0);
	public static final Attribute TEMPT_RANGE = new Attribute("tempt_range", 10.0);

	private Attributes() {
	}
}
