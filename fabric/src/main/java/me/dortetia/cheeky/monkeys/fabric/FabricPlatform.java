/*
 * Fabric implementation of the loader-neutral Platform: it reports the loader name and config
 * folder, registers objects directly into the built-in registries, and builds mob types with
 * attributes and spawn rules attached. Registration is eager, so each returned supplier just hands
 * back the object created during the register call.
 */
package me.dortetia.cheeky.monkeys.fabric;

import java.nio.file.Path;
import java.util.function.Function;
import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.platform.Platform;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FabricPlatform implements Platform {

    @Override
    public String loaderName() {
        return "Fabric";
    }

    @Override
    public Path configDirectory() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registryKey, String name, Function<ResourceKey<R>, T> factory) {
        // The target registry is found by looking up the key's identifier in the root registry;
        // the cast is unchecked, so the key's type parameter must match that registry's real
        // element type.
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
        // A key with no matching built-in registry throws at once instead of returning a supplier.
        if (registry == null) {
            throw new IllegalArgumentException("Unknown registry " + registryKey.identifier());
        }

        // The name becomes an id through CheekyMonkeys.id, and the factory receives this final key
        // before the object exists, so the object can be built knowing its own id.
        ResourceKey<R> key = ResourceKey.create(registryKey, CheekyMonkeys.id(name));
        T value = Registry.register(registry, key, factory.apply(key));
        // Block items are also entered in Item.BY_BLOCK so the block can be mapped back to its
        // item; every other value skips this step.
        if (value instanceof BlockItem blockItem) {
            blockItem.registerBlocks(Item.BY_BLOCK, blockItem);
        }
        return () -> value;
    }

    @Override
    public <T extends Mob> EntityType.Builder<T> mobBuilder(EntityType.EntityFactory<T> factory,
                                                            MobCategory category,
                                                            Supplier<AttributeSupplier.Builder> attributes,
                                                            SpawnPlacementType placementType,
                                                            Heightmap.Types heightmap,
                                                            SpawnPlacements.SpawnPredicate<T> spawnPredicate) {
        // Fabric's mob builder receives the default attributes and the spawn placement (type,
        // heightmap and predicate) and attaches them to the entity type it builds.
        return FabricEntityType.Builder.createMob(factory, category, builder ->
            builder.defaultAttributes(attributes)
                .spawnPlacement(placementType, heightmap, spawnPredicate));
    }
}
