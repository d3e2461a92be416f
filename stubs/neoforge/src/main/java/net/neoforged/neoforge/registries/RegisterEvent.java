// Stand-in for NeoForge's RegisterEvent: posted once per registry; entries registered for that registry go into it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
	private final ResourceKey<? extends Registry<?>> registryKey;
	private final Registry<?> registry;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
		this.registryKey = registryKey;
		this.registry = BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
		if (registry == null) {
			throw new IllegalArgumentException("Unknown registry " + registryKey.identifier());
		}
	}

	/** Registers the supplied value when the key names this event's registry; does nothing otherwise. */
	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier id, Supplier<T> value) {
		if (key.equals(registryKey)) {
			T registered = Registry.register((Registry<T>) registry, id, value.get());
			// As NeoForge's item registry callback does, a block item is mapped from its blocks.
			if (registered instanceof BlockItem blockItem) {
				blockItem.registerBlocks(Item.BY_BLOCK, blockItem);
			}
		}
	}
}
