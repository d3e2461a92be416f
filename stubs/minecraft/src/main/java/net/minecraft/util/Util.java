// Stand-in for Minecraft's Util: shuffling with the game's random source.
package net.minecraft.util;

import java.util.Collections;
import java.util.List;

public final class Util {
	private Util() {
	}

	/** Fisher-Yates shuffle in place. */
	public static <T> void shuffle(List<T> list, RandomSource random) {
		for (int i = list.size(); i > 1; i--) {
			Collections.swap(list, i - 1, random.nextInt(i));
		}
	}
}
