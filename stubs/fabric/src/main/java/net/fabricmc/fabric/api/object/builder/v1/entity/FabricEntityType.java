// Stand-in for Fabric API's FabricEntityType: entity type builders that also set a mob's default attributes and spawn placement.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FabricEntityType {
	private FabricEntityType() {
	}

	public static final class Builder {
		private Builder() {
		}

		/** A builder whose build(key) also puts the settings' default attributes and spawn placement for the type it builds. */
		public static <T extends net.minecraft.world.entity.Mob> EntityType.Builder<T> createMob(EntityType.EntityFactory<T> factory, MobCategory category, UnaryOperator<Mob<T>> settings) {
			Mob<T> mob = settings.apply(new Mob<>());
			return new EntityType.Builder<T>(factory, category) {
				@Override
				public EntityType<T> build(ResourceKey<EntityType<?>> key) {
					EntityType<T> type = super.build(key);
					if (mob.attributes != null) {
						DefaultAttributes.put(type, mob.attributes.get().build());
					}
					if (mob.placementType != null) {
						SpawnPlacements.register(type, mob.placementType, mob.heightmap, mob.predicate);
					}
					return type;
				}
			};
		}

		public static final class Mob<T extends net.minecraft.world.entity.Mob> {
			private Supplier<AttributeSupplier.Builder> attributes;
			private SpawnPlacementType placementType;
			private Heightmap.Types heightmap;
			private SpawnPlacements.SpawnPredicate<T> predicate;

			private Mob() {
			}

			public Mob<T> defaultAttributes(Supplier<AttributeSupplier.Builder> attributes) {
				this.attributes = attributes;
				return this;
			}

			public Mob<T> spawnPlacement(SpawnPlacementType placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
				this.placementType = placementType;
				this.heightmap = heightmap;
				this.predicate = predicate;
				return this;
			}
		}
	}
}
