// Stand-in for Minecraft's ValueOutput: where an entity or block entity writes its saved fields.
package net.minecraft.world.level.storage;

public interface ValueOutput {
	void putString(String key, String value);

	void putInt(String key, int value);

	void putBoolean(String key, boolean value);

	void putFloat(String key, float value);

	void putDouble(String key, double value);

	ValueOutput child(String key);
}
