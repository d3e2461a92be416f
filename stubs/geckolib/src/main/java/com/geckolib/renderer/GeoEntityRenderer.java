// Stand-in for GeckoLib's GeoEntityRenderer: one frame of an entity, running the mod's hooks in GeckoLib's order; nothing is drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class GeoEntityRenderer<T extends Entity & GeoEntity, R extends EntityRenderState & GeoRenderState> extends EntityRenderer<T, R> {
	/** The default render distance, 12 chunks. */
	private static final double VIEW_DISTANCE = 12 * 16;
	/** Asset files, loaded once as the game does on a resource reload. */
	private static final Map<Identifier, JsonObject> FILES = new HashMap<>();
	private final DefaultedEntityGeoModel<T> model;
	private final List<GeoRenderLayer<T, R>> layers = new ArrayList<>();

	public GeoEntityRenderer(EntityRendererProvider.Context context, DefaultedEntityGeoModel<T> model) {
		super(context);
		this.model = model;
	}

	public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, R> layer) {
		layers.add(layer);
		return this;
	}

	public void addRenderData(T animatable, @Nullable Void relatedObject, R renderState, float partialTick) {
	}

	public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
		renderPassInfo.scale(widthScale, heightScale);
	}

	public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
	}

	/** Draws the entity once, as seen from the camera entity (or from itself if there is none); null when culled. */
	@SuppressWarnings("unchecked")
	public @Nullable RenderPassInfo<R> render(T entity, float partialTick) {
		R state = (R) (entity instanceof LivingEntity ? new LivingEntityRenderState() : new EntityRenderState());
		Vec3 pos = entity.getPosition(partialTick);
		state.x = pos.x;
		state.y = pos.y;
		state.z = pos.z;
		state.ageInTicks = entity.tickCount + partialTick;
		if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState livingState) {
			livingState.bodyRot = Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot);
			livingState.yRot = Mth.wrapDegrees(Mth.rotLerp(partialTick, living.yHeadRotO, living.yHeadRot) - livingState.bodyRot);
			livingState.xRot = living.xRotO + partialTick * (living.getXRot() - living.xRotO);
			livingState.isBaby = living.isBaby();
			livingState.walkAnimationSpeed = living.walkAnimation.speed(partialTick);
			state.addGeckolibData(DataTickets.ENTITY_BODY_YAW, livingState.bodyRot);
			state.addGeckolibData(DataTickets.ENTITY_YAW, livingState.yRot);
			state.addGeckolibData(DataTickets.ENTITY_PITCH, livingState.xRot);
			state.addGeckolibData(DataTickets.IS_MOVING, livingState.walkAnimationSpeed > 0.015F);
		}
		addRenderData(entity, null, state, partialTick);

		Entity cameraEntity = Minecraft.getInstance().getCameraEntity();
		Vec3 camera = cameraEntity != null ? cameraEntity.position() : pos;
		if (!shouldRender(entity, new Frustum(camera, VIEW_DISTANCE), camera.x, camera.y, camera.z, partialTick)) {
			return null;
		}
		AnimatableManager<?> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.getId());
		RenderPassInfo<R> pass = new RenderPassInfo<>(state, model.getTextureResource(state), manager);
		scaleModelForRender(pass, 1, 1);

		JsonObject geometry = file(model.getModelResource()).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
		for (JsonElement element : geometry.getAsJsonArray("bones")) {
			JsonObject bone = element.getAsJsonObject();
			JsonArray rot = bone.has("rotation") ? bone.getAsJsonArray("rotation") : null;
			// Bedrock rotations are in degrees, with x and y turning the other way.
			pass.bones().put(bone.get("name").getAsString(), rot == null ? new BoneSnapshots.BoneSnapshot(0, 0)
					: new BoneSnapshots.BoneSnapshot(-rot.get(0).getAsFloat() * Mth.DEG_TO_RAD, -rot.get(1).getAsFloat() * Mth.DEG_TO_RAD));
		}
		Map<String, Double> lengths = new HashMap<>();
		// An animation lacking animation_length counts as zero seconds here; GeckoLib instead
		// derives its length from the last keyframe.
		file(model.getAnimationResource()).getAsJsonObject("animations").entrySet().forEach(animation -> {
			JsonElement length = animation.getValue().getAsJsonObject().get("animation_length");
			lengths.put(animation.getKey(), length == null ? 0 : length.getAsDouble());
		});
		// Controllers only choose a stage here; no keyframe moves a bone, while GeckoLib poses the
		// bones from the animation file every frame.
		for (AnimationController<?> controller : manager.getAnimationControllers().values()) {
			((AnimationController<T>) controller).process(entity, state, state.ageInTicks, lengths);
		}
		adjustModelBonesForRender(pass, pass.bones());
		for (GeoRenderLayer<T, R> layer : layers) {
			layer.render(entity, pass);
		}
		return pass;
	}

	private static JsonObject file(Identifier id) {
		return FILES.computeIfAbsent(id, key -> {
			JsonObject json = DataFiles.read("assets/" + key.getNamespace() + "/" + key.getPath());
			if (json == null) {
				throw new IllegalStateException("Missing GeckoLib asset file: " + key);
			}
			return json;
		});
	}
}
