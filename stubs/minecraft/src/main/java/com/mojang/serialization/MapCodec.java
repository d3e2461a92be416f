// Stand-in for DataFixerUpper's MapCodec: a codec that decodes a value from a map of fields; only the unit codec is used.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

public interface MapCodec<A> {
	/** A codec for a value with no fields: decoding always builds a fresh value from the supplier. */
	static <A> MapCodec<A> unit(Supplier<A> value) {
		return fields -> value.get();
	}

	A decode(JsonObject fields);
}
