/*
 * Registers the mod's entity renderers at Fabric client start by passing Fabric's
 * EntityRendererRegistry.register to the shared registration method.
 */
package me.dortetia.cheeky.monkeys.fabric;

import me.dortetia.cheeky.monkeys.client.CheekyMonkeysClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class CheekyMonkeysFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        CheekyMonkeysClient.registerEntityRenderers(EntityRendererRegistry::register);
    }
}
