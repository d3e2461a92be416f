// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod reads; their contents are data files of this stand-in.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> LOGS = create("logs");
	public static final TagKey<Block> JUNGLE_LOGS = create("jungle_logs");
	public static final TagKey<Block> LEAVES = create("leaves");
	public static final TagKey<Block> REPLACEABLE = create("replaceable");
	public static final TagKey<Block> CLIMBABLE = create("climbable");

	private BlockTags() {
	}

	private static TagKey<Block> create(String name) {
		return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
	}
}
