// Stand-in for GeckoLib's DefaultedEntityGeoModel: the model, animation and texture files of an entity, by GeckoLib's default paths.
package com.geckolib.model;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class DefaultedEntityGeoModel<T extends GeoEntity> {
	private final Identifier assetSubpath;

	public DefaultedEntityGeoModel(Identifier assetSubpath) {
		this.assetSubpath = assetSubpath;
	}

	public Identifier getModelResource() {
		return resource("geckolib/models/entity/", ".geo.json");
	}

	public Identifier getAnimationResource() {
		return resource("geckolib/animations/entity/", ".animation.json");
	}

	public Identifier getTextureResource(GeoRenderState renderState) {
		return resource("textures/entity/", ".png");
	}

	private Identifier resource(String folder, String extension) {
		return Identifier.fromNamespaceAndPath(assetSubpath.getNamespace(), folder + assetSubpath.getPath() + extension);
	}
}
