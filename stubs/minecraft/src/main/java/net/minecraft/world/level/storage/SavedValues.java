// Stand-in for Minecraft's tag-backed value output and input: saved fields kept in a map, readable back through input().
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Unlike Minecraft's tag-backed input, values live in a plain map, and a read gives the fallback
 * unless the stored value has exactly that type, so a float is not read back as a double.
 */
public final class SavedValues implements ValueOutput {
	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override
	public void putString(String key, String value) {
		values.put(key, value);
	}

	@Override
	public void putInt(String key, int value) {
		values.put(key, value);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	@Override
	public void putFloat(String key, float value) {
		values.put(key, value);
	}

	@Override
	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	@Override
	public ValueOutput child(String key) {
		SavedValues child = new SavedValues();
		values.put(key, child);
		return child;
	}

	/** What was written, read back. */
	public ValueInput input() {
		return new ValueInput() {
			@Override
			public String getStringOr(String key, String fallback) {
				return values.get(key) instanceof String value ? value : fallback;
			}

			@Override
			public int getIntOr(String key, int fallback) {
				return values.get(key) instanceof Integer value ? value : fallback;
			}

			@Override
			public boolean getBooleanOr(String key, boolean fallback) {
				return values.get(key) instanceof Boolean value ? value : fallback;
			}

			@Override
			public float getFloatOr(String key, float fallback) {
				return values.get(key) instanceof Float value ? value : fallback;
			}

			@Override
			public double getDoubleOr(String key, double fallback) {
				return values.get(key) instanceof Double value ? value : fallback;
			}

			@Override
			public Optional<ValueInput> child(String key) {
				return values.get(key) instanceof SavedValues child ? Optional.of(child.input()) : Optional.empty();
			}
		};
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
