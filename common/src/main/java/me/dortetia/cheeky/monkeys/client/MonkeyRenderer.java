/*
 * Draws the monkey with a GeckoLib model whose texture comes from its variant, plus a layer for
 * held items. Each frame, addRenderData copies the entity's state, variant and walk speed into the
 * render state. It also moves the pose when the monkey sits on a shoulder or climbs.
 * adjustModelBonesForRender later reads that stored state back to turn the head and to bend and
 * sway the tail. shouldRender hides a shouldered monkey from its owner's first-person view.
 * scaleModelForRender shrinks babies on top of the base model scale.
 */
package me.dortetia.cheeky.monkeys.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.ItemInHandGeoLayer;

import me.dortetia.cheeky.monkeys.CheekyMonkeys;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyState;
import me.dortetia.cheeky.monkeys.entity.MonkeyVariant;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class MonkeyRenderer extends GeoEntityRenderer<MonkeyEntity, LivingEntityRenderState> {

    public MonkeyRenderer(EntityRendererProvider.Context context) {
        super(context, new DefaultedEntityGeoModel<MonkeyEntity>(CheekyMonkeys.id("monkey")) {
            @Override
            public Identifier getTextureResource(GeoRenderState renderState) {
                // Falls back to the brown texture when no variant was stored in the render state.
                return renderState.getOrDefaultGeckolibData(MonkeyEntity.VARIANT_TICKET, MonkeyVariant.BROWN).texture();
            }
        });
        this.shadowRadius = 0.25f;
        this.withRenderLayer(new ItemInHandGeoLayer(context, this));
    }

    @Override
    public void addRenderData(MonkeyEntity monkey, @Nullable Void relatedObject, LivingEntityRenderState renderState, float partialTick) {
        renderState.addGeckolibData(MonkeyEntity.STATE_TICKET, monkey.getState());
        renderState.addGeckolibData(MonkeyEntity.VARIANT_TICKET, monkey.getVariant());
        renderState.addGeckolibData(MonkeyEntity.MOVE_SPEED_TICKET, renderState.walkAnimationSpeed);
        Player shoulderOwner = monkey.getShoulderOwner();
        if (shoulderOwner != null) {
            // Draw the pet perched on its owner's shoulder.
            float bodyYaw = Mth.rotLerp(partialTick, shoulderOwner.yBodyRotO, shoulderOwner.yBodyRot);
            // Places the monkey at the owner's shoulder, using the owner's position interpolated
            // between ticks, so it follows smoothly instead of using its own position.
            Vec3 pos = MonkeyEntity.shoulderPosition(shoulderOwner, shoulderOwner.getPosition(partialTick), bodyYaw);
            renderState.x = pos.x;
            renderState.y = pos.y;
            renderState.z = pos.z;
            renderState.bodyRot = bodyYaw;
            renderState.addGeckolibData(DataTickets.ENTITY_BODY_YAW, bodyYaw);
        }
        // Runs after the shoulder case, so if both apply, the climbing rotation replaces the
        // shoulder yaw.
        if (monkey.getState() == MonkeyState.CLIMBING) {
            Direction face = monkey.getClimbedFace();
            if (face != null) {
                // Align the body with the climbed face.
                renderState.bodyRot = face.toYRot();
                // Zeroing the head yaw relative to the body keeps the head facing straight out
                // from the climbed face.
                renderState.yRot = 0.0F;
                renderState.addGeckolibData(DataTickets.ENTITY_BODY_YAW, renderState.bodyRot);
                renderState.addGeckolibData(DataTickets.ENTITY_YAW, 0.0F);
            }
        }
    }

    @Override
    public boolean shouldRender(MonkeyEntity monkey, Frustum culler, double camX, double camY, double camZ, float partialTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        // Hidden only when the owner is the camera entity in first person; third-person views and
        // other players still see the monkey.
        if (monkey.getShoulderOwner() != null
                && monkey.getShoulderOwner() == minecraft.getCameraEntity()
                && minecraft.options.getCameraType().isFirstPerson()) {
            return false;
        }
        return super.shouldRender(monkey, culler, camX, camY, camZ, partialTicks);
    }

    @Override
    public void scaleModelForRender(RenderPassInfo<LivingEntityRenderState> renderPassInfo, float widthScale, float heightScale) {
        // Babies get MODEL_SCALE times BABY_SCALE, adults MODEL_SCALE alone, and both are
        // multiplied into the incoming width and height scales.
        float scale = MonkeyEntity.MODEL_SCALE * (renderPassInfo.renderState().isBaby ? MonkeyEntity.BABY_SCALE : 1.0F);
        super.scaleModelForRender(renderPassInfo, widthScale * scale, heightScale * scale);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<LivingEntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
        LivingEntityRenderState renderState = renderPassInfo.renderState();
        MonkeyState state = renderPassInfo.getOrDefaultGeckolibData(MonkeyEntity.STATE_TICKET, MonkeyState.IDLE);
        float ageInTicks = renderState.ageInTicks;

        // Sleeping and climbing monkeys keep the animated head pose. Other states turn the head by
        // the entity's pitch and yaw, which are converted from degrees to radians.
        if (state != MonkeyState.SLEEPING && state != MonkeyState.CLIMBING) {
            float pitch = renderPassInfo.getOrDefaultGeckolibData(DataTickets.ENTITY_PITCH, 0.0F);
            float yaw = renderPassInfo.getOrDefaultGeckolibData(DataTickets.ENTITY_YAW, 0.0F);
            snapshots.get("HeadBone").ifPresent(head -> {
                head.setRotX(head.getRotX() - (pitch * Mth.DEG_TO_RAD));
                head.setRotY(head.getRotY() - (yaw * Mth.DEG_TO_RAD));
            });
        }

        // Sleeping sways more slowly. Awake at ageInTicks 20, the sway is sin(1.6) * 0.12 ≈ 0.12
        // rad, and it always stays within ±0.12.
        float swaySpeed = state == MonkeyState.SLEEPING ? 0.03F : 0.08F;
        float sway = Mth.sin(ageInTicks * swaySpeed) * 0.12F;
        // The curl factor scales how far the tail bends: fully when idle, leaping or dancing, half
        // when sitting, and not at all in any other state.
        float curl = switch (state) {
            case SITTING -> 0.5F;
            case IDLE, LEAPING, DANCING -> 1.0F;
            default -> 0.0F;
        };
        snapshots.get("Tail").ifPresent(tail -> {
            tail.setRotY(tail.getRotY() + sway);
            tail.setRotX(tail.getRotX() - curl * TAIL_CURL_BASE);
        });
        snapshots.get("TailBone").ifPresent(tail -> tail.setRotX(tail.getRotX() - curl * TAIL_CURL_MIDDLE));
        // The tip sways 1.5 times as far as the base. These values are added to the animation's
        // own rotation rather than replacing it.
        snapshots.get("TailEndBone").ifPresent(tail -> {
            tail.setRotY(tail.getRotY() + sway * 1.5F);
            tail.setRotX(tail.getRotX() - curl * TAIL_CURL_END);
        });
    }

    /**
     * Bend angles in radians for the tail's three segments, growing toward the tip. For example,
     * sitting bends the base by 0.5 * 0.2618 ≈ 0.131.
     */
    private static final float TAIL_CURL_BASE = 0.2617994F;
    private static final float TAIL_CURL_MIDDLE = 0.5235988F;
    private static final float TAIL_CURL_END = 0.61086524F;
}
