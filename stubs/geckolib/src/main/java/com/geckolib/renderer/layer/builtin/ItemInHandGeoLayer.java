// Stand-in for GeckoLib's ItemInHandGeoLayer: the main-hand item, drawn at the model's hand bone.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class ItemInHandGeoLayer<T extends LivingEntity & GeoEntity, R extends LivingEntityRenderState & GeoRenderState> implements GeoRenderLayer<T, R> {
	public static final String RIGHT_HAND_BONE = "RightHandItem";

	public ItemInHandGeoLayer(EntityRendererProvider.Context context, GeoEntityRenderer<T, R> renderer) {
	}

	/**
	 * Empty, so this stub draws nothing, unlike GeckoLib's layer.
	 */
	@Override
	public void render(T animatable, RenderPassInfo<R> renderPassInfo) {
	}
}
