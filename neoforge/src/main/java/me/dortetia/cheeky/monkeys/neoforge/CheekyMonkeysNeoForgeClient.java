/*
 * Runs only on the client: the constructor subscribes to NeoForge's renderer registration event on
 * the mod bus. When the event fires, it passes the event's register method to
 * CheekyMonkeysClient.registerEntityRenderers.
 */
package me.dortetia.cheeky.monkeys.neoforge;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.client.CheekyMonkeysClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * NeoForge client entrypoint: registers the entity renderers.
 */
@Mod(value = CheekyMonkeys.MOD_ID, dist = Dist.CLIENT)
public final class CheekyMonkeysNeoForgeClient {

	public CheekyMonkeysNeoForgeClient(IEventBus modBus) {
		modBus.addListener(EntityRenderersEvent.RegisterRenderers.class,
				event -> CheekyMonkeysClient.registerEntityRenderers(event::registerEntityRenderer));
	}
}
