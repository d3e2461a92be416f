/*
 * Registers the monkey renderer through a registrar interface that the caller passes in, so this
 * shared code calls no registration API of its own.
 */
package me.dortetia.cheeky.monkeys.client;

import java.util.function.Supplier;

import me.dortetia.cheeky.monkeys.registry.ModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Client setup; the caller supplies the renderer registration callback. */
public final class CheekyMonkeysClient {
    private CheekyMonkeysClient() {
    }

    public static void registerEntityRenderers(EntityRendererRegistrar registrar) {
        registerRenderer(registrar, ModEntities.MONKEY, MonkeyRenderer::new);
    }

    /**
     * Takes the entity type as a supplier, so the type is resolved only when registration runs. It
     * also ties the type and the provider to the same entity class E.
     */
    private static <E extends Entity> void registerRenderer(
            EntityRendererRegistrar registrar,
            Supplier<EntityType<E>> type,
            EntityRendererProvider<E> provider
    ) {
        registrar.register(type.get(), provider);
    }

    public interface EntityRendererRegistrar {
        <E extends Entity> void register(EntityType<? extends E> entityType, EntityRendererProvider<E> renderer);
    }
}
