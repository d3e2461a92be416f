/*
 * Checks that the renderer registered by the Fabric client start draws monkeys correctly. It
 * covers texture and scale by variant and age, the base animation chosen by state or move speed,
 * and emotes on a separate action controller. It also covers head and tail bone angles, drawing at
 * an owner's shoulder while hidden from that owner in first person, and facing the block a
 * climbing monkey climbs. The fields are set up again for each test, giving a new flat world, a
 * monkey at 0.3, 0.5 and a renderer built from the registered provider. The pose helper holds a
 * state, ticks once and renders.
 */
package me.dortetia.cheeky.monkeys.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.geckolib.constant.DataTickets;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.Map;

import me.dortetia.cheeky.monkeys.TestWorld;
import me.dortetia.cheeky.monkeys.entity.MonkeyEmote;
import me.dortetia.cheeky.monkeys.entity.MonkeyEntity;
import me.dortetia.cheeky.monkeys.entity.MonkeyState;
import me.dortetia.cheeky.monkeys.entity.MonkeyVariant;
import me.dortetia.cheeky.monkeys.registry.ModEntities;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The client start on Fabric, then the renderer's rules: a monkey drawn through the renderer the client start registered. */
class MonkeyRendererTest {
    private final ServerLevel level = TestWorld.flat(1, 24);
    private final MonkeyEntity monkey = TestWorld.monkey(level, 0.3, 0.5);
    /**
     * Taken from the provider the client start registered, so an unregistered provider fails every
     * test when it is built.
     */
    private final MonkeyRenderer renderer = (MonkeyRenderer) EntityRenderers.getProvider(ModEntities.MONKEY.get())
            .create(new EntityRendererProvider.Context());

    private RenderPassInfo<LivingEntityRenderState> pose(MonkeyState state) {
        monkey.holdPose(state);
        // One tick makes the held state take effect before drawing.
        monkey.tick();
        return renderer.render(monkey, 0);
    }

    private static String playing(RenderPassInfo<?> pass, String controller) {
        return pass.controller(controller).getCurrentAnimationName();
    }

    private static float rotX(BoneSnapshots bones, String bone) {
        // orElseThrow makes an absent bone fail the test rather than yield a default angle.
        return bones.get(bone).orElseThrow().getRotX();
    }

    @Test
    void fabricClientStartRendersAMonkeyWithItsTextureAndScale() {
        // A freshly made monkey renders as brown and idle, with a height scale of 0.6.
        RenderPassInfo<LivingEntityRenderState> pass = renderer.render(monkey, 0);
        assertEquals("animation.monkey.idle", playing(pass, MonkeyEntity.BASE_CONTROLLER));
        assertEquals(MonkeyVariant.BROWN.texture(), pass.texture());
        assertEquals(0.6F, pass.heightScale(), 1e-6);
        monkey.setVariant(MonkeyVariant.SNOW);
        monkey.setBaby(true);
        pass = renderer.render(monkey, 0);
        assertEquals(MonkeyVariant.SNOW.texture(), pass.texture());
        assertEquals(0.36F, pass.widthScale(), 1e-6);
    }

    @Test
    void baseAnimationFollowsTheState() {
        // Map.of has no fixed iteration order, so each state starts from whatever the previous
        // entry left, and every pair must hold in any order.
        Map.of(MonkeyState.SITTING, "sit", MonkeyState.SLEEPING, "sleep", MonkeyState.CLIMBING, "climb",
                MonkeyState.HANGING, "hang", MonkeyState.SWINGING, "swing", MonkeyState.PERCHING, "perch",
                MonkeyState.LEAPING, "leap", MonkeyState.DANCING, "dance").forEach((state, name) ->
                assertEquals("animation.monkey." + name, playing(pose(state), MonkeyEntity.BASE_CONTROLLER)));
    }

    @Test
    void walkOrRunByMoveSpeedWithTheControllerSpeedClamped() {
        // With AI off, the monkey keeps only the velocity the loop sets each tick.
        monkey.setNoAi(true);
        // Blocks a tick -> animation and controller speed; the walk animation speed settles at 4 times the distance.
        double[][] moves = {{0.01, 0, 0.5}, {0.075, 0, 0.75}, {0.14, 1, 0.8}, {0.2, 1, 1.12}, {0, 2, 1}};
        // Each row holds blocks per tick, an index into walk, run and idle, and the expected
        // controller speed. For example, 0.075 plays walk at 0.75, 0.2 plays run at 1.12, and
        // standing still plays idle at 1.
        for (double[] move : moves) {
            for (int i = 0; i < 30; i++) {
                monkey.setDeltaMovement(move[0], 0, 0);
                monkey.tick();
            }
            RenderPassInfo<LivingEntityRenderState> pass = renderer.render(monkey, 1);
            // The stored double is cast to an int to pick the expected animation name.
            assertEquals("animation.monkey." + new String[] {"walk", "run", "idle"}[(int) move[1]], playing(pass, MonkeyEntity.BASE_CONTROLLER));
            assertEquals(move[2], pass.controller(MonkeyEntity.BASE_CONTROLLER).getAnimationSpeed(), 1e-3);
        }
    }

    @Test
    void anEmoteTriggeredOnTheServerPlaysOnTheActionController() {
        monkey.playEmote(MonkeyEmote.HAPPY);
        RenderPassInfo<LivingEntityRenderState> pass = renderer.render(monkey, 0);
        // The emote plays on the action controller while the base controller keeps idling, so both
        // run at once.
        assertEquals("animation.monkey.happy", playing(pass, MonkeyEntity.ACTION_CONTROLLER));
        assertEquals("animation.monkey.idle", playing(pass, MonkeyEntity.BASE_CONTROLLER));
        // Advancing tickCount by 60 without ticking the monkey is enough for the action controller
        // to report no current animation.
        monkey.tickCount += 60;
        assertNull(playing(renderer.render(monkey, 0), MonkeyEntity.ACTION_CONTROLLER));
    }

    @Test
    void headFollowsPitchAndYawExceptWhenSleepingOrClimbing() {
        // follows scales the expected angles: 1 when the head tracks, 0 when it stays still.
        Map.of(MonkeyState.IDLE, 1F, MonkeyState.SLEEPING, 0F, MonkeyState.CLIMBING, 0F).forEach((state, follows) -> {
            pose(state);
            // Setting the previous-tick values as well removes interpolation, so the partial tick
            // has no effect.
            monkey.yBodyRot = monkey.yBodyRotO = 10;
            monkey.yHeadRot = monkey.yHeadRotO = 50;
            monkey.setXRot(30);
            monkey.xRotO = 30;
            BoneSnapshots bones = renderer.render(monkey, 0).bones();
            // A pitch of 30 becomes -30 degrees in radians on the bone; yaw is head minus body, 50
            // - 10 = 40, also negated.
            assertEquals(-30 * Mth.DEG_TO_RAD * follows, rotX(bones, "HeadBone"), 1e-5);
            assertEquals(-40 * Mth.DEG_TO_RAD * follows, bones.get("HeadBone").orElseThrow().getRotY(), 1e-5);
        });
    }

    @Test
    void tailCurlsByState() {
        // curl scales each tail bone's angle: full when idle, half when sitting (Tail at -7.5
        // degrees) and none when hanging.
        Map.of(MonkeyState.IDLE, 1F, MonkeyState.SITTING, 0.5F, MonkeyState.HANGING, 0F).forEach((state, curl) -> {
            BoneSnapshots bones = pose(state).bones();
            assertEquals(-15 * Mth.DEG_TO_RAD * curl, rotX(bones, "Tail"), 1e-5);
            assertEquals(-30 * Mth.DEG_TO_RAD * curl, rotX(bones, "TailBone"), 1e-5);
            assertEquals(-35 * Mth.DEG_TO_RAD * curl, rotX(bones, "TailEndBone"), 1e-5);
        });
    }

    @Test
    void aPerchedMonkeyIsDrawnAtItsOwnersShoulderAndHiddenFromThatOwnerInFirstPerson() {
        ServerPlayer owner = TestWorld.player(level, 5, 5);
        // Body yaw 90 is set for both the current and the previous tick, and the same 90 is passed
        // to shoulderPosition below.
        owner.yBodyRot = owner.yBodyRotO = 90;
        monkey.hopOnShoulder(owner);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setCameraEntity(owner);
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        LivingEntityRenderState state = renderer.render(monkey, 0).renderState();
        // The drawn position must equal the shoulder point the entity computes, and the monkey
        // takes the owner's body yaw.
        assertEquals(MonkeyEntity.shoulderPosition(owner, owner.position(), 90), new Vec3(state.x, state.y, state.z));
        assertEquals(90, state.bodyRot);
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        // With the owner as the first-person camera, render returns null and nothing is drawn.
        assertNull(renderer.render(monkey, 0));
        minecraft.setCameraEntity(TestWorld.player(level, 4, 4));
        // A different player as camera still gets a drawn monkey.
        assertNotNull(renderer.render(monkey, 0));
        // The camera is reset because Minecraft.getInstance() is shared with the other tests.
        minecraft.setCameraEntity(null);
    }

    @Test
    void aClimbingMonkeyIsTurnedToTheFaceItClimbs() {
        // The log at x -1 lies one block west of the monkey at x 0.3.
        level.setBlock(new BlockPos(-1, 0, 0), Blocks.JUNGLE_LOG.defaultBlockState(), Block.UPDATE_ALL);
        monkey.holdPose(MonkeyState.CLIMBING);
        monkey.tick();
        monkey.yHeadRot = monkey.yHeadRotO = 70;
        LivingEntityRenderState state = renderer.render(monkey, 0).renderState();
        // Body yaw becomes west's yaw, and the render state's yRot is 0 even though the head yaw
        // was set to 70.
        assertEquals(Direction.WEST.toYRot(), state.bodyRot);
        assertEquals(Direction.WEST.toYRot(), state.getOrDefaultGeckolibData(DataTickets.ENTITY_BODY_YAW, 0F));
        assertEquals(0, state.yRot);
    }
}
