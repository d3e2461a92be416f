/*
 * Boots NeoForge as a client, spawns a naturally created monkey into a new level, builds the
 * renderer registered for the monkey type and renders the monkey once. The rendered pass must use
 * the BROWN variant's texture, and the base animation controller must be playing the idle
 * animation.
 */
package me.dortetia.cheeky.monkeys.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.geckolib.renderer.base.RenderPassInfo;

import me.dortetia.cheeky.monkeys.client.MonkeyRenderer;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyVariant;
import me.dortetia.cheeky.monkeys.registry.ModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.fml.loading.NeoForgeLauncher;

import org.junit.jupiter.api.Test;

class NeoForgeClientTest {

	@Test
	void neoForgeClientStartRegistersARendererThatRendersAMonkey() {
		NeoForgeLauncher.boot(true);
		ServerLevel level = new ServerLevel();
		MonkeyEntity monkey = ModEntities.MONKEY.get().create(level, EntitySpawnReason.NATURAL);
		level.addFreshEntity(monkey);
		// The cast throws if the provider registered for the monkey type builds any renderer other
		// than MonkeyRenderer, so the test also checks which renderer was registered.
		MonkeyRenderer renderer = (MonkeyRenderer) EntityRenderers.getProvider(ModEntities.MONKEY.get())
				.create(new EntityRendererProvider.Context());
		RenderPassInfo<LivingEntityRenderState> pass = renderer.render(monkey, 0);
		assertEquals(MonkeyVariant.BROWN.texture(), pass.texture());
		assertEquals("animation.monkey.idle", pass.controller(MonkeyEntity.BASE_CONTROLLER).getCurrentAnimationName());
	}
}
