/*
 * Implements the platform layer for NeoForge by queuing content in deferred registers and holding
 * mob setup until NeoForge fires its setup events. register wraps each factory so the key being
 * built sits in buildingKey while it runs, and mobBuilder reads that field to record attributes
 * and spawn rules under the mob's id. registerAll must run after every register call; it attaches
 * each register and two listeners, which then look up every recorded entity type by id.
 */
package me.dortetia.cheeky.monkeys.neoforge;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.platform.Platform;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jspecify.annotations.Nullable;

/**
 * NeoForge implementation of {@link Platform}.
 *
 * Content registered through {@link #register} goes into one {@link DeferredRegister} per
 * registry key and is attached to the mod bus by {@link #registerAll}. Mob attributes and spawn
 * placements are applied in {@link #onAttributeCreation} and {@link #onRegisterSpawnPlacements}.
 */
public final class NeoForgePlatform implements Platform {

	/** Pending mob setup, applied once the entity type exists at event time. */
	private record MobSetup<T extends Mob>(
			Identifier id,
			Supplier<AttributeSupplier.Builder> attributes,
			SpawnPlacementType placementType,
			Heightmap.Types heightmap,
			SpawnPlacements.SpawnPredicate<T> spawnPredicate
	) {
		@SuppressWarnings("unchecked")
		EntityType<T> type() {
			// The type is looked up by id at event time, since it only exists in the registry
			// after registration. The cast is unchecked because the registry holds EntityType<?>.
			return (EntityType<T>) BuiltInRegistries.ENTITY_TYPE.getValue(this.id);
		}

		void registerPlacement(RegisterSpawnPlacementsEvent event) {
			// REPLACE overrides any placement already registered for this type instead of
			// combining predicates with it.
			event.register(this.type(), this.placementType, this.heightmap, this.spawnPredicate,
					RegisterSpawnPlacementsEvent.Operation.REPLACE);
		}
	}

	/**
	 * One DeferredRegister per registry key. LinkedHashMap keeps them in first-use order, which is
	 * the order registerAll attaches them.
	 */
	private final Map<ResourceKey<? extends Registry<?>>, DeferredRegister<?>> registers = new LinkedHashMap<>();
	/**
	 * mobBuilder appends to this list once per call, and both event listeners read it.
	 */
	private final List<MobSetup<?>> mobSetups = new ArrayList<>();

	/** Key of the entry currently being built, so {@link #mobBuilder} knows its id. */
	private @Nullable ResourceKey<?> buildingKey;

	@Override
	public String loaderName() {
		return "NeoForge";
	}

	@Override
	public Path configDirectory() {
		return FMLPaths.CONFIGDIR.get();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registryKey, String name, Function<ResourceKey<R>, T> factory) {
		// The cast holds because each map value is created from its own key, which the map's value
		// type cannot express.
		DeferredRegister<R> register = (DeferredRegister<R>) this.registers.computeIfAbsent(
				registryKey,
				key -> DeferredRegister.create(key, CheekyMonkeys.MOD_ID)
		);

		// The factory does not run during this call. It runs when NeoForge fires the registry's
		// register event, and the returned holder supplies the value afterwards.
		return register.register(name, id -> {
			ResourceKey<R> key = ResourceKey.create(registryKey, id);
			// This is set before the factory runs so a mobBuilder call inside it can read the id.
			// A single field means only one entry is built at a time.
			this.buildingKey = key;
			try {
				return factory.apply(key);
			} finally {
				// The field is cleared in finally even if the factory throws, so a later
				// mobBuilder call outside a registration fails instead of reusing a stale key.
				this.buildingKey = null;
			}
		});
	}

	@Override
	public <T extends Mob> EntityType.Builder<T> mobBuilder(
			EntityType.EntityFactory<T> factory,
			MobCategory category,
			Supplier<AttributeSupplier.Builder> attributes,
			SpawnPlacementType placementType,
			Heightmap.Types heightmap,
			SpawnPlacements.SpawnPredicate<T> spawnPredicate
	) {
		ResourceKey<?> key = this.buildingKey;
		// Null means no registration factory is running, such as when mobBuilder is called
		// directly from common code.
		if (key == null) {
			throw new IllegalStateException("mobBuilder must be called from an entity type registration");
		}
		// Only the identifier is stored, and the type is fetched from the registry once the events
		// fire. Calling this twice in one factory would record the setup twice.
		this.mobSetups.add(new MobSetup<>(key.identifier(), attributes, placementType, heightmap, spawnPredicate));
		// The caller still sizes and builds this builder. The attributes and placement are not
		// attached to it.
		return EntityType.Builder.of(factory, category);
	}

	/** Attaches all deferred registers and mob-setup listeners to the mod event bus. */
	void registerAll(IEventBus modBus) {
		// Attaching lets each register add its queued entries when NeoForge fires that registry's
		// event.
		for (DeferredRegister<?> register : this.registers.values()) {
			register.register(modBus);
		}
		modBus.addListener(this::onAttributeCreation);
		modBus.addListener(this::onRegisterSpawnPlacements);
	}

	private void onAttributeCreation(EntityAttributeCreationEvent event) {
		for (MobSetup<?> setup : this.mobSetups) {
			// Each recorded mob gets a fresh attribute set, built from its stored supplier when
			// this event fires.
			event.put(setup.type(), setup.attributes().get().build());
		}
	}

	private void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
		// Each setup registers its own placement. With no recorded mobs, this loop does nothing.
		for (MobSetup<?> setup : this.mobSetups) {
			setup.registerPlacement(event);
		}
	}
}
