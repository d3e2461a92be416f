package me.dortetia.cheeky.monkeys.registry;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/**
 * Advancements this mod grants from gameplay code. Ids are relative to
 * {@link CheekyMonkeys#id}.
 */
public final class ModAdvancements {

	/**
	 * Each id must match an advancement under husbandry in the mod's data.
	 */
	public static final String MONKEY_ON_YOUR_BACK = "husbandry/monkey_on_your_back";
	public static final String DAYLIGHT_ROBBERY = "husbandry/daylight_robbery";
	public static final String FINDERS_KEEPERS = "husbandry/finders_keepers";

	private ModAdvancements() {
	}

	/** Awards {@code advancement} to {@code player}; a missing advancement is skipped. */
	public static void award(ServerPlayer player, String advancement) {
		// get returns null when no advancement has this id, for example if data packs leave it
		// out.
		AdvancementHolder holder = player.level().getServer().getAdvancements().get(CheekyMonkeys.id(advancement));
		if (holder != null) {
			// The criterion name must exist in the advancement's definition, or nothing is
			// granted.
			player.getAdvancements().award(holder, "granted");
		}
	}
}
