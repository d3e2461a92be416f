// Stand-in for Minecraft's ValueInput: saved fields read back, each with a fallback.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
	String getStringOr(String key, String fallback);

	int getIntOr(String key, int fallback);

	boolean getBooleanOr(String key, boolean fallback);

	float getFloatOr(String key, float fallback);

	double getDoubleOr(String key, double fallback);

	Optional<ValueInput> child(String key);
}
