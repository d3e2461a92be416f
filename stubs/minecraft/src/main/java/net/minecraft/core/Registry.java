// Stand-in for Minecraft's Registry: ids mapped to values in registration order, with tags read from data.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

import org.jspecify.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		return register(registry, key.identifier(), value);
	}

	/**
	 * Accepts registration at any time; Minecraft's registries throw once frozen after start-up.
	 */
	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.byId.containsKey(id)) {
			throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.identifier());
		}
		registry.byId.put(id, value);
		registry.ids.put(value, id);
		return value;
	}

	public @Nullable T getValue(Identifier id) {
		return byId.get(id);
	}

	/**
	 * Null for unknown values, where Minecraft's defaulted registries (items, blocks) give their
	 * default id.
	 */
	public @Nullable Identifier getKey(T value) {
		return ids.get(value);
	}

	public Set<Identifier> keySet() {
		return byId.keySet();
	}

	/** Whether the value's id is listed in the tag's data file (with # references followed). */
	public boolean is(TagKey<T> tag, T value) {
		Identifier id = getKey(value);
		return id != null && TagLoader.contains(tag, id);
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().iterator();
	}
}
