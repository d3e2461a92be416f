package me.dortetia.cheeky.monkeys.platform;

import java.nio.file.Path;
import java.util.ServiceLoader;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Loader abstraction covering what common code can't do on its own: the config directory,
 * registration and entity type construction.
 *
 * <p>Implementations are discovered as a {@link ServiceLoader} service; each loader module
 * provides a no-arg implementation class listed in
 * {@code META-INF/services/me.dortetia.cheeky.monkeys.platform.Platform}.</p>
 */
public interface Platform {

	/**
	 * The first implementation found wins. If none is found, initialising Platform throws, which
	 * fails every class that touches INSTANCE. Lookup uses Platform's own class loader, so the
	 * services file must be visible to it.
	 */
	Platform INSTANCE = ServiceLoader.load(Platform.class, Platform.class.getClassLoader())
			.findFirst()
			.orElseThrow(() -> new IllegalStateException("No Cheeky Monkeys platform implementation found"));

	/** Display name of the running mod loader, for diagnostics. */
	String loaderName();

	/** The loader's configuration directory. */
	Path configDirectory();

	/**
	 * Registers a piece of content under the given name and returns a supplier for it.
	 *
	 * <p>The {@code factory} receives the content's full {@link ResourceKey}, so construction
	 * happens at registration time.</p>
	 */
	<R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registryKey, String name, Function<ResourceKey<R>, T> factory);

	/**
	 * A mob's id is only known during registration, so attributes and spawn placement are
	 * recorded against it here and wired up later. Must be called from inside an entity type
	 * registration factory.
	 */
	<T extends Mob> EntityType.Builder<T> mobBuilder(
			EntityType.EntityFactory<T> factory,
			MobCategory category,
			Supplier<AttributeSupplier.Builder> attributes,
			SpawnPlacementType placementType,
			Heightmap.Types heightmap,
			SpawnPlacements.SpawnPredicate<T> spawnPredicate
	);
}
