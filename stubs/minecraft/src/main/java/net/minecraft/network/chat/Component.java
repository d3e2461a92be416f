// Stand-in for Minecraft's Component: chat text, either literal or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.List;

public record Component(String text, boolean translated, List<Object> args) {
	public static Component translatable(String key, Object... args) {
		return new Component(key, true, List.of(args));
	}

	/** The translation key, or null for literal text. */
	public String key() {
		return translated ? text : null;
	}
}
