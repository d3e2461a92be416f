// Stand-in for NeoForge's DeferredRegister: entries named up front, made and registered when their registry's RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<Identifier, Function<Identifier, ? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		this.registryKey = registryKey;
		this.namespace = namespace;
	}

	/** Takes a key typed Registry<?> too, as the mod's per-registry map hands one over; the caller names T. */
	@SuppressWarnings("unchecked")
	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<?>> registryKey, String namespace) {
		return new DeferredRegister<>((ResourceKey<? extends Registry<T>>) registryKey, namespace);
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
		Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
		if (entries.putIfAbsent(id, factory) != null) {
			throw new IllegalArgumentException("Duplicate registration " + id);
		}
		return new DeferredHolder<>(ResourceKey.create(registryKey, id));
	}

	/** Makes and registers the entries, in order, when the RegisterEvent of this registry is posted on the bus. */
	public void register(IEventBus bus) {
		bus.addListener(RegisterEvent.class, event -> entries.forEach((id, factory) -> event.register(registryKey, id, () -> factory.apply(id))));
	}
}
