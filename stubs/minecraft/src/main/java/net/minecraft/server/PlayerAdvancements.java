// Stand-in for Minecraft's PlayerAdvancements: the criteria one player has been granted.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
	private final Map<AdvancementHolder, Set<String>> granted = new HashMap<>();

	/** Grants a criterion the advancement has; false for one it lacks or already granted. */
	public boolean award(AdvancementHolder advancement, String criterion) {
		if (!advancement.criteria().contains(criterion)) {
			return false;
		}
		return granted.computeIfAbsent(advancement, holder -> new HashSet<>()).add(criterion);
	}

	/** Done once every criterion is granted. */
	public boolean isDone(Identifier advancement) {
		return granted.entrySet().stream()
			.anyMatch(entry -> entry.getKey().id().equals(advancement) && entry.getValue().containsAll(entry.getKey().criteria()));
	}
}
