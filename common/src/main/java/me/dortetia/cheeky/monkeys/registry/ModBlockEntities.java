/*
 * Registers the monkey stash block entity type through the platform layer. The register call runs
 * when the class first initializes, which calling init() forces.
 */
package me.dortetia.cheeky.monkeys.registry;

import java.util.Set;
import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.block.entity.MonkeyStashBlockEntity;
import me.dortetia.cheeky.monkeys.platform.Platform;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {

	/**
	 * The valid-block set holds only the stash block, read from its supplier inside the factory,
	 * so that block must already be registered when this factory runs.
	 */
	public static final Supplier<BlockEntityType<MonkeyStashBlockEntity>> MONKEY_STASH = Platform.INSTANCE.register(Registries.BLOCK_ENTITY_TYPE, "monkey_stash", key -> new BlockEntityType<>(MonkeyStashBlockEntity::new, Set.<Block>of(ModBlocks.MONKEY_STASH.get())));

	private ModBlockEntities() {
	}

	public static void init() {
		// triggers static initialization of the deferred registrations above
	}
}
