// Stand-in for Minecraft's EntityDataSerializers: the kinds of synched values used.
package net.minecraft.network.syncher;

import java.util.OptionalInt;

/**
 * Only named here; Minecraft's serializers encode values for network sync.
 */
public final class EntityDataSerializers {
	public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>("byte");
	public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>("float");
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>("boolean");
	public static final EntityDataSerializer<OptionalInt> OPTIONAL_UNSIGNED_INT = new EntityDataSerializer<>("optional_unsigned_int");

	private EntityDataSerializers() {
	}
}
