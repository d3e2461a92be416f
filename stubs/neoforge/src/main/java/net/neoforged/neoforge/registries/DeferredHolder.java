// Stand-in for NeoForge's DeferredHolder: a registry entry named before it exists, looked up in its registry when read.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<R> key;

	public DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get() {
		Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key.registry());
		Object value = registry == null ? null : registry.getValue(key.identifier());
		if (value == null) {
			throw new IllegalStateException("Registry entry " + key.identifier() + " read before the RegisterEvent of " + key.registry() + " fired");
		}
		return (T) value;
	}
}
