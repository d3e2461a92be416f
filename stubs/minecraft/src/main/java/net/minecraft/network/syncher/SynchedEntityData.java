// Stand-in for Minecraft's SynchedEntityData: an entity's synched values by slot, defined once with defaults.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final Map<Integer, Object> values;

	private SynchedEntityData(Map<Integer, Object> values) {
		this.values = values;
	}

	public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		// Ignores owner and counts across all classes; Minecraft numbers slots per entity class.
		return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		if (!values.containsKey(accessor.id())) {
			throw new IllegalArgumentException("Data slot " + accessor.id() + " was never defined");
		}
		return (T) values.get(accessor.id());
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		get(accessor);
		// Never notifies the entity of changes, unlike Minecraft's.
		values.put(accessor.id(), value);
	}

	public static class Builder {
		private final Map<Integer, Object> values = new HashMap<>();

		public Builder(Object owner) {
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (values.put(accessor.id(), value) != null) {
				throw new IllegalArgumentException("Data slot " + accessor.id() + " defined twice");
			}
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(values);
		}
	}
}
