// Stand-in for Minecraft's Monster: a hostile mob; the stand-in's plain one holds a target and whatever is in its hands.
package net.minecraft.world.entity.monster;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public class Monster extends PathfinderMob {
	/** The plain vanilla monster tests and checks create. */
	public static final EntityType<Monster> TYPE = EntityType.Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(0.6F, 1.95F)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("zombie")));

	static {
		DefaultAttributes.put(TYPE, createMonsterAttributes().build());
	}

	public Monster(EntityType<? extends Monster> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createMonsterAttributes() {
		return createMobAttributes().add(Attributes.ATTACK_DAMAGE);
	}
}
