// Stand-in for Minecraft's Holder: a registered value with its id, which can be checked against tags.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public record Holder<T>(ResourceKey<T> key, T value) {
	public boolean is(TagKey<T> tag) {
		return TagLoader.contains(tag, key.identifier());
	}
}
