// Stand-in for GeckoLib's GeoRenderLayer: drawn after the model, in the same frame.
package com.geckolib.renderer.layer;

import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

public interface GeoRenderLayer<T, R extends GeoRenderState> {
	void render(T animatable, RenderPassInfo<R> renderPassInfo);
}
