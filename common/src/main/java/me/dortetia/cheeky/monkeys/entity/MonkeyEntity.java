package me.dortetia.cheeky.monkeys.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.util.GeckoLibUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

import me.dortetia.cheeky.monkeys.CheekyMonkeysConfig;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyDeliverGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyDisarmGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyFollowOwnerGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyGatherGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyGrabFoodGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyHopGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyIdleEmoteGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyPickpocketGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyRunOffGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyTreeGoal;
import me.dortetia.cheeky.monkeys.entity.ai.MonkeyTroopGoal;
import me.dortetia.cheeky.monkeys.entity.ai.TreeSpots;
import me.dortetia.cheeky.monkeys.registry.ModAdvancements;
import me.dortetia.cheeky.monkeys.registry.ModEntities;
import me.dortetia.cheeky.monkeys.registry.ModSounds;
import me.dortetia.cheeky.monkeys.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class MonkeyEntity extends TamableAnimal implements GeoEntity {
    public static final String BASE_CONTROLLER = "base";
    public static final String ACTION_CONTROLLER = "action";
    public static final DataTicket<MonkeyState> STATE_TICKET = DataTicket.create("cheeky_monkeys_state", MonkeyState.class);
    public static final DataTicket<MonkeyVariant> VARIANT_TICKET = DataTicket.create("cheeky_monkeys_variant", MonkeyVariant.class);
    public static final DataTicket<Float> MOVE_SPEED_TICKET = DataTicket.create("cheeky_monkeys_move_speed", Float.class);

    public static final float MODEL_SCALE = 0.6f;
    public static final float BABY_SCALE = 0.6f;

    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.defineId(MonkeyEntity.class, EntityDataSerializers.BYTE);

    private static final EntityDataAccessor<Byte> DATA_VARIANT =
            SynchedEntityData.defineId(MonkeyEntity.class, EntityDataSerializers.BYTE);

    private static final EntityDataAccessor<OptionalInt> DATA_SHOULDER_OF =
            SynchedEntityData.defineId(MonkeyEntity.class, EntityDataSerializers.OPTIONAL_UNSIGNED_INT);

    private static final float RUN_THRESHOLD = 0.55f;
    private static final int LEAP_AIR_TICKS = 4;
    private static final double JUKEBOX_RANGE = 3.46;

    /** Blocks per tick while leaping. */
    private static final double LEAP_SPEED = 0.45;
    private static final int GAP_LEAP_COOLDOWN = 20;

    /** Shortest wait between thefts, in ticks. */
    private static final int THEFT_COOLDOWN_MIN = 2400;
    private static final double ALARM_RANGE = 16.0;

    /** Home-radius for wandering pets, in blocks. */
    private static final int WANDER_RADIUS = 16;
    /** Pet-lookout parameters. */
    private static final double LOOKOUT_RANGE = 16.0;
    private static final int LOOKOUT_REPEAT_TICKS = 600;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // --- state
    private int emoteTicks;
    private int eatingTicks;
    private int airTicks;
    /** Where the nearby jukebox is, if one is playing. */
    @Nullable
    private BlockPos jukebox;
    private boolean dancing;

    // --- scripted movement (leaps and held poses)
    /**
     * While set, {@link #travel} is skipped and the base controller shows
     * {@code posture} - used for leaps and the shoulder perch, with {@link #hopOnShoulder}.
     */
    private boolean scriptedMovement;
    @Nullable private MonkeyState posture;
    /**
     * The current glide. {@link #glideYaw} is {@code NaN} when the monkey
     * should face the direction it travels.
     */
    private Vec3 glideFrom = Vec3.ZERO;
    private Vec3 glideTo = Vec3.ZERO;
    private double glideArc;
    private int glideTick;
    private int glideDuration;
    private float glideYaw;
    @Nullable private Runnable glideDone;
    private int gapLeapCooldown;
    @Nullable private Entity runOffFrom;
    private int runOffTicks;
    /** Ticks until pickpocketing is allowed again. */
    private int theftCooldown = THEFT_COOLDOWN_MIN + random.nextInt(THEFT_COOLDOWN_MIN);
    private boolean treeClimbRequested;

    /** How this monkey behaves as a pet. */
    private PetMode petMode = PetMode.FOLLOW;
    /** Holding an item for its owner; it won't eat it meanwhile. */
    private boolean carryingForOwner;
    /** The ride-on-your-shoulder rule: must stand up before a sneak counts. */
    private boolean ownerStoodUp;
    private int ownerSneakTicks;
    /** UUID to the tick they were spotted; entries expire after {@link #LOOKOUT_REPEAT_TICKS}. */
    private final Map<UUID, Integer> spottedMonsters = new HashMap<>();

    public MonkeyEntity(EntityType<? extends MonkeyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Spawns on monkey-friendly ground with enough light.
     */
    public static boolean checkMonkeySpawnRules(EntityType<MonkeyEntity> type, LevelAccessor level,
                                                EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // The block below must be in the spawnable tag and the spot must be bright enough.
        return level.getBlockState(pos.below()).is(ModTags.MONKEYS_SPAWNABLE_ON) && isBrightEnoughToSpawn(level, pos);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                // Arboreal creature: falls hurt less
                .add(Attributes.SAFE_FALL_DISTANCE, 6.0D)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.5D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Synced state and variant are stored as enum ordinals, so reordering MonkeyState or
        // MonkeyVariant changes what clients see. Saves use serialized names and are not affected.
        builder.define(DATA_STATE, (byte) MonkeyState.IDLE.ordinal());
        builder.define(DATA_SHOULDER_OF, OptionalInt.empty());
        builder.define(DATA_VARIANT, (byte) MonkeyVariant.BROWN.ordinal());
    }

    @Override
    protected void registerGoals() {
        // Lower numbers run first. The tree goal appears three times: fleeing beats panic,
        // tempting sits above plain temptation, and leisure sits below pickpocketing.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MonkeyTreeGoal(this, MonkeyTreeGoal.Mode.FLEE));
        goalSelector.addGoal(2, new TamableAnimalPanicGoal(this, 1.4));
        goalSelector.addGoal(2, new MonkeyRunOffGoal(this));

        goalSelector.addGoal(3, new SitWhenOrderedToGoal(this));
        goalSelector.addGoal(4, new BreedGoal(this, 1.0));
        goalSelector.addGoal(5, new MonkeyDeliverGoal(this));
        goalSelector.addGoal(5, new MonkeyDisarmGoal(this));
        goalSelector.addGoal(5, new MonkeyGrabFoodGoal(this));
        goalSelector.addGoal(6, new MonkeyTreeGoal(this, MonkeyTreeGoal.Mode.TEMPTED));
        goalSelector.addGoal(7, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(8, new MonkeyGatherGoal(this));
        goalSelector.addGoal(8, new MonkeyFollowOwnerGoal(this, 1.2, 8.0F, 2.0F));
        goalSelector.addGoal(9, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(10, new MonkeyPickpocketGoal(this));
        goalSelector.addGoal(11, new MonkeyTreeGoal(this, MonkeyTreeGoal.Mode.LEISURE));
        goalSelector.addGoal(12, new MonkeyTroopGoal(this));
        goalSelector.addGoal(13, new MonkeyIdleEmoteGoal(this));
        goalSelector.addGoal(13, new MonkeyHopGoal(this));
        goalSelector.addGoal(14, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(15, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(16, new RandomLookAroundGoal(this));
    }

    // --- state sync

    public MonkeyState getState() {
        return MonkeyState.byId(entityData.get(DATA_STATE));
    }

    private void setState(MonkeyState state) {
        // The synced byte is written only when the state changes.
        if (getState() != state) {
            entityData.set(DATA_STATE, (byte) state.ordinal());
        }
    }

    // --- scale and emotes

    /** Baby monkeys are 60% of the already small adult. */
    public float getVisualScale() {
        // A baby is 0.6 × 0.6 = 0.36 of the model's size.
        return isBaby() ? MODEL_SCALE * BABY_SCALE : MODEL_SCALE;
    }

    public boolean isEmoting() {
        return emoteTicks > 0;
    }

    /**
     * Start an emote animation. Server-side: clients see it through the
     * action-controller trigger.
     */
    public void playEmote(MonkeyEmote emote) {
        emoteTicks = emote.durationTicks();
        triggerAnim(ACTION_CONTROLLER, emote.animationName());

        SoundEvent sound = emote.sound();
        if (sound != null) {
            playSound(sound, 1.0F, getVoicePitch());
        }
    }

    // --- eating

    private void startEating(ItemStack food) {
        setItemSlot(EquipmentSlot.MAINHAND, food.copyWithCount(1));
        eatingTicks = MonkeyEmote.EAT.durationTicks();
        playEmote(MonkeyEmote.EAT);
    }

    public boolean isEating() {
        return eatingTicks > 0;
    }

    // --- loot

    /** Has it nicked something that isn't food? */
    public boolean hasLoot() {
        ItemStack held = getMainHandItem();
        return !held.isEmpty() && !isFood(held);
    }

    public void takeLoot(ItemStack stack) {
        setItemSlot(EquipmentSlot.MAINHAND, stack);
        // Persistence keeps a monkey holding loot from despawning, unlike the time-based rule in
        // removeWhenFarAway.
        setPersistenceRequired();
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Loot is dropped and the hand cleared before super runs, so the item is not dropped
        // twice. Food in hand is left to the parent's handling.
        if (hasLoot()) {
            spawnAtLocation(level, getMainHandItem().copy());
            setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        super.dropEquipment(level);
    }

    /** Drops the held item, tossing it towards the given entity if there is one. */
    public void dropHeldItem(@Nullable Entity towards) {
        if (!(level() instanceof ServerLevel serverLevel) || getMainHandItem().isEmpty()) {
            return;
        }
        // The item is thrown 0.5 blocks up. If a target is given, it gets a 0.25 push towards that
        // target plus 0.25 upward.
        ItemEntity item = spawnAtLocation(serverLevel, getMainHandItem().copy(), 0.5F);
        if (item != null && towards != null) {
            Vec3 toss = towards.position().subtract(position()).normalize().scale(0.25);
            item.setDeltaMovement(toss.add(0, 0.25, 0));
        }
        setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        carryingForOwner = false;
        // Clears the meal timer so a dropped snack doesn't still heal when the timer would have
        // run out.
        eatingTicks = 0;
    }

    // --- running off

    /** Run off from a threat for the given ticks; {@code null} stops running. */
    public void runOffFrom(@Nullable Entity enemy, int ticks) {
        runOffFrom = enemy;
        // A null enemy always zeroes the timer, whatever ticks were passed.
        runOffTicks = enemy == null ? 0 : ticks;
    }

    @Nullable
    public Entity getRunOffFrom() {
        // Running off ends early if the threat dies or is unloaded.
        return runOffTicks > 0 && runOffFrom != null && runOffFrom.isAlive() ? runOffFrom : null;
    }

    public boolean isRunningOff() {
        return getRunOffFrom() != null;
    }

    /** Whether the theft cooldown has run out. */
    public boolean canPickpocket() {
        return theftCooldown <= 0;
    }

    public void setTheftCooldown(int ticks) {
        theftCooldown = ticks;
    }

    public void resetTheftCooldown() {
        // The result is 2400 to 7199 ticks: the minimum plus up to twice the minimum.
        theftCooldown = THEFT_COOLDOWN_MIN + random.nextInt(THEFT_COOLDOWN_MIN * 2);
    }

    // --- variants

    public MonkeyVariant getVariant() {
        return MonkeyVariant.byId(entityData.get(DATA_VARIANT));
    }

    public void setVariant(MonkeyVariant variant) {
        entityData.set(DATA_VARIANT, (byte) variant.ordinal());
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, @Nullable SpawnGroupData spawnData) {
        // Colour follows the biome, except for bred babies, which take a
        // parent's colour instead.
        if (reason != EntitySpawnReason.BREEDING) {
            // A snowy-biome tag gives a snow monkey; everything else spawns brown.
            setVariant(level.getBiome(blockPosition()).is(ModTags.HAS_SNOW_MONKEYS)
                    ? MonkeyVariant.SNOW
                    : MonkeyVariant.BROWN);
        }
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }

    /** Snow monkeys don't freeze. */
    @Override
    public boolean canFreeze() {
        return getVariant() != MonkeyVariant.SNOW && super.canFreeze();
    }

    // --- pet modes

    public PetMode getPetMode() {
        return petMode;
    }

    public void setPetMode(PetMode mode) {
        petMode = mode;
        // STAY piggybacks on Tamable's sitting machinery: SitWhenOrderedToGoal
        // does the actual sitting; this just keeps the two flags in step.
        setOrderedToSit(mode == PetMode.STAY);
        setInSittingPose(mode == PetMode.STAY);
        // WANDER sets a home: strolls stay inside the radius.
        if (mode == PetMode.WANDER) {
            setHomeTo(blockPosition(), WANDER_RADIUS);
        } else {
            clearHome();
        }
        // Any current path and target are dropped, so the new mode takes effect at once.
        navigation.stop();
        setTarget(null);
    }

    public boolean isCarryingForOwner() {
        return carryingForOwner;
    }

    public void setCarryingForOwner(boolean carrying) {
        carryingForOwner = carrying;
    }

    // --- the shoulder perch

    @Nullable
    public Player getShoulderOwner() {
        OptionalInt id = entityData.get(DATA_SHOULDER_OF);
        // The id is an entity id, so the owner resolves only while loaded in this monkey's level.
        return id.isPresent() && level().getEntity(id.getAsInt()) instanceof Player player ? player : null;
    }

    /** Not pickable while perched on a shoulder. */
    @Override
    public boolean isPickable() {
        // A perched monkey is not a target for clicks or the crosshair.
        return entityData.get(DATA_SHOULDER_OF).isEmpty() && super.isPickable();
    }

    /** Sneak-right-click a tame monkey: up you go. */
    public void hopOnShoulder(Player owner) {
        if (petMode == PetMode.STAY) {
            setPetMode(PetMode.FOLLOW);
        }
        entityData.set(DATA_SHOULDER_OF, OptionalInt.of(owner.getId()));
        holdPose(MonkeyState.SITTING);
        navigation.stop();
        // Cleared so the sneak used to hop on cannot count towards hopping off (see tickShoulder).
        ownerStoodUp = false;
        ownerSneakTicks = 0;
        playSound(ModSounds.MONKEY_HAPPY.get(), 0.8f, getVoicePitch());
        if (owner instanceof ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, ModAdvancements.MONKEY_ON_YOUR_BACK);
        }
    }

    public void hopOffShoulder() {
        Player owner = getShoulderOwner();
        entityData.set(DATA_SHOULDER_OF, OptionalInt.empty());
        releaseScriptedMovement();
        if (owner != null && owner.level() == level()) {
            float a = owner.yBodyRot * Mth.DEG_TO_RAD;
            // The landing spot is 1.2 blocks to the owner's left. If it isn't ground, the monkey
            // is simply released where it is and falls under physics.
            Vec3 spot = owner.position().add(Mth.cos(a) * 1.2, 0, Mth.sin(a) * 1.2);
            if (TreeSpots.isGround(level(), BlockPos.containing(spot))) {
                leapTo(Vec3.atBottomCenterOf(BlockPos.containing(spot)), null);
            }
        }
    }

    /** The left shoulder, slightly behind. */
    public static Vec3 shoulderPosition(Player owner, Vec3 ownerPos, float bodyYaw) {
        float a = bodyYaw * Mth.DEG_TO_RAD;
        // For a yaw of a, forward is (-sin a, 0, cos a), and (cos a, 0, sin a) is the owner's
        // left. The perch sits 0.38 blocks to the left, 0.08 behind, at 70% of the owner's height.
        Vec3 left = new Vec3(Mth.cos(a), 0, Mth.sin(a));
        Vec3 front = new Vec3(-Mth.sin(a), 0, Mth.cos(a));
        return ownerPos.add(left.scale(0.38)).add(front.scale(-0.08)).add(0, owner.getBbHeight() * 0.7, 0);
    }

    /** Keeps a perched monkey on its owner's shoulder, or hops off when it can't stay. */
    private void tickShoulder() {
        if (entityData.get(DATA_SHOULDER_OF).isEmpty()) {
            return;
        }
        Player owner = getShoulderOwner();
        if (owner == null || !owner.isAlive() || owner.level() != level()
                || owner.isSpectator() || owner.isInWater() || owner.isSleeping() || owner.isFallFlying()) {
            hopOffShoulder();
            return;
        }
        // A sneak only counts once the owner has stood up after the hop-on.
        if (!owner.isShiftKeyDown()) {
            ownerStoodUp = true;
            ownerSneakTicks = 0;
        } else if (ownerStoodUp && ++ownerSneakTicks > 5) {
            hopOffShoulder();
            return;
        }
        // The pose and position are reasserted every tick, because the monkey follows the owner by
        // setPos rather than by riding.
        holdPose(MonkeyState.SITTING);
        setPos(shoulderPosition(owner, owner.position(), owner.yBodyRot));
        setYRot(owner.yBodyRot);
        setYBodyRot(owner.yBodyRot);
    }

    // --- the lookout

    /**
     * Once a second, warns its owner about one hostile near them: a call, a
     * glow on the monster and, if free to, a chest-pound. Each monster is
     * warned about at most once per {@link #LOOKOUT_REPEAT_TICKS}.
     */
    private void tickLookout() {
        // The lookout runs at most once per 20 ticks, and only while the owner is in the same
        // level and within 24 blocks (576 is 24 squared).
        if (!CheekyMonkeysConfig.get().petLookout || tickCount % 20 != 0 || !isTame()) {
            return;
        }
        if (!(getOwner() instanceof LivingEntity owner) || owner.level() != level()
                || distanceToSqr(owner) > 576.0) {
            return;
        }
        // Expired entries are pruned first, so a monster can be warned about again after 600
        // ticks.
        spottedMonsters.values().removeIf(t -> tickCount - t > LOOKOUT_REPEAT_TICKS);

        for (Monster monster : level().getEntitiesOfClass(Monster.class,
                owner.getBoundingBox().inflate(LOOKOUT_RANGE))) {
            if (!monster.isAlive() || spottedMonsters.containsKey(monster.getUUID())
                    // It always sees the monsters targeting the owner.
                    || (monster.getTarget() != owner && monster.distanceToSqr(owner) > 100.0)) {
                continue;
            }
            spottedMonsters.put(monster.getUUID(), tickCount);
            monster.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200), this);
            playSound(ModSounds.MONKEY_HURT.get(), 1.5f, getVoicePitch() * 1.5f);
            getLookControl().setLookAt(monster);
            if (!scriptedMovement && onGround() && !isInSittingPose() && !isEmoting()) {
                playEmote(MonkeyEmote.CHEST_POUND);
            }
            // At most one monster is warned about per run, even when several qualify.
            return;
        }
    }

    // --- persistence

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putString("PetMode", petMode.serializedName());
        output.putString("Variant", getVariant().serializedName());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The home point is not saved. For WANDER it is rebuilt around wherever the monkey loaded.
        // Sit flags come from the parent's saved data, not from setPetMode.
        petMode = PetMode.byName(input.getStringOr("PetMode", PetMode.FOLLOW.serializedName()));
        // Generated upon creation, remembered thereafter.
        setVariant(MonkeyVariant.byName(input.getStringOr("Variant", MonkeyVariant.BROWN.serializedName())));
        if (petMode == PetMode.WANDER) {
            setHomeTo(blockPosition(), WANDER_RADIUS);
        }
    }

    // --- scripted movement
    //
    // Leaps and held poses move the monkey along a scripted arc instead of
    // through physics.

    /** Is the monkey moving under our control this tick, not the navigator's? */
    public boolean isScriptedMovement() {
        return scriptedMovement;
    }

    /** Mid-glide (as opposed to held in place)? */
    public boolean isGliding() {
        return glideTick < glideDuration;
    }

    /** The animation to display while scripted. */
    public void setPosture(@Nullable MonkeyState state) {
        posture = state;
    }

    /**
     * Move to a point along an arc, showing a posture.
     *
     * @param pose the posture shown throughout
     * @param yaw facing during the glide, or {@code NaN} to face travel
     * @param arc arc passed to {@link TreeSpots#arcPosition}
     * @param landed what to do when the glide ends, or {@code null}
     */
    public void glideTo(Vec3 to, double speed, MonkeyState pose, float yaw, double arc, @Nullable Runnable landed) {
        // Setting this flag makes travel skip physics, so only tickGlide moves the monkey until
        // release.
        scriptedMovement = true;
        posture = pose;
        navigation.stop();
        glideFrom = position();
        glideTo = to;
        glideArc = arc;
        glideYaw = yaw;
        glideTick = 0;
        // The tick count rounds up and is never below 2, so tickGlide never divides by zero, even
        // when the start and end points are the same. For example, 3 blocks at LEAP_SPEED 0.45
        // gives ceil(6.67) = 7 ticks, and a 0.5-block hop still takes 2 ticks.
        glideDuration = Math.max(2, Mth.ceil(glideFrom.distanceTo(to) / speed));
        glideDone = landed;
    }

    /** A glide at leap speed in the leaping pose that hands control back on landing. */
    public void leapTo(Vec3 to, @Nullable Runnable thenLand) {
        playSound(ModSounds.MONKEY_AMBIENT.get(), 0.8f, getVoicePitch());
        // The callback releases control before running thenLand, so thenLand may safely start
        // another glide.
        glideTo(to, LEAP_SPEED, MonkeyState.LEAPING, Float.NaN, TreeSpots.leapArc(position(), to), () -> {
            releaseScriptedMovement();
            if (thenLand != null) {
                thenLand.run();
            }
        });
    }

    /** Stand in place displaying a posture, until released. */
    public void holdPose(MonkeyState pose) {
        scriptedMovement = true;
        posture = pose;
        // A duration of 0 makes isGliding false, because glideTick is never negative. The monkey
        // stays put, showing the pose.
        glideDuration = 0;
        glideDone = null;
    }

    /** Back under physics' control, with a clean slate for fall damage. */
    public void releaseScriptedMovement() {
        scriptedMovement = false;
        posture = null;
        glideDuration = 0;
        glideDone = null;
        setDeltaMovement(Vec3.ZERO);
        // Falling during scripted moves is not counted, so a leap's drop never causes fall damage
        // on release.
        resetFallDistance();
    }

    private void tickGlide() {
        if (!isGliding()) {
            return;
        }
        glideTick++;
        double progress = (double) glideTick / glideDuration;
        Vec3 pos = TreeSpots.arcPosition(glideFrom, glideTo, glideArc, progress);

        Vec3 travel = pos.subtract(position());
        float yaw = glideYaw;
        if (Float.isNaN(yaw)) {
            // Converts the travel direction to Minecraft yaw, where 0 faces +Z; hence the minus
            // 90. Steps under 0.01 blocks horizontally, such as a straight drop, keep the current
            // facing instead of snapping to an arbitrary angle.
            yaw = travel.horizontalDistanceSqr() > 1.0e-4
                    ? (float) (Mth.atan2(travel.z, travel.x) * Mth.RAD_TO_DEG) - 90f
                    : getYRot();
        }
        setPos(pos);
        setYRot(yaw);
        setYBodyRot(yaw);
        setYHeadRot(yaw);

        // Rustle any leaves passed through.
        if (glideTick % 6 == 0) {
            // Every sixth glide tick checks the block at head height for leaves.
            BlockState inLeaves = level().getBlockState(BlockPos.containing(pos.add(0, getBbHeight(), 0)));
            if (inLeaves.is(BlockTags.LEAVES)) {
                playSound(inLeaves.getSoundType().getStepSound(), 0.3f, 1.1f);
            }
        }

        if (glideTick >= glideDuration && glideDone != null) {
            Runnable done = glideDone;
            glideDone = null; // clear first: the callback may start a new glide
            done.run();
        }
    }

    @Override
    public void travel(Vec3 travelVector) {
        if (scriptedMovement) {
            // Fall distance is reset every scripted tick so a leap's drop never builds up.
            resetFallDistance();
            return; // position comes from the glide
        }
        super.travel(travelVector);
    }

    @Override
    public boolean isPushable() {
        // Collisions can't shove a monkey that is mid-leap or perched.
        return !scriptedMovement && super.isPushable();
    }

    private void tryGapLeap() {
        if (gapLeapCooldown > 0) {
            gapLeapCooldown--;
            return;
        }
        Path path = navigation.getPath();
        // The path finished and could not reach its goal, so the navigator gave up short of the
        // target.
        if (scriptedMovement || !onGround() || path == null || path.canReach() || !path.isDone()) {
            return;
        }
        // The cooldown is set before the search, so a failed search also waits 20 ticks before the
        // next attempt.
        gapLeapCooldown = GAP_LEAP_COOLDOWN;
        // The path ended short of its target: try leaping the gap.
        BlockPos spot = TreeSpots.findLeapToward(level(), position(), Vec3.atBottomCenterOf(path.getTarget()));
        if (spot != null) {
            leapTo(Vec3.atBottomCenterOf(spot), null);
        }
    }

    // --- climbing

    /**
     * The horizontal side with a tree or sturdy face closest to the monkey,
     * or {@code null} if none is near enough.
     */
    @Nullable
    public Direction getClimbedFace() {
        Vec3 pos = position();
        Direction best = null;
        double bestGap = 0.6;
        // Each side is measured from the monkey's position to that edge of the block its feet are
        // in. A side is only taken if it is strictly closer than 0.6 and closer than any side
        // already found. For example, at x = 10.3 the west edge is 0.3 away and the east edge is
        // 0.7, so the east side is skipped.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            BlockPos feetPos = BlockPos.containing(pos.x, pos.y + 0.1, pos.z);
            double distance = switch (facing) {
                case EAST -> feetPos.getX() + 1 - pos.x;
                case WEST -> pos.x - feetPos.getX();
                case SOUTH -> feetPos.getZ() + 1 - pos.z;
                // Only NORTH reaches this case.
                default -> pos.z - feetPos.getZ();
            };
            if (distance >= bestGap) {
                continue; // too far from this side, or a closer side was already found
            }
            // Feet level counts (trunk walks), chest level too (wall climbs)
            for (double y : new double[]{0.1, getBbHeight() * 0.8}) {
                BlockPos adjacent = BlockPos.containing(pos.x, pos.y + y, pos.z).relative(facing);
                BlockState adjacentState = level().getBlockState(adjacent);
                if (TreeSpots.isTree(adjacentState) || adjacentState.isFaceSturdy(level(), adjacent, facing.getOpposite())) {
                    best = facing;
                    bestGap = distance;
                    break;
                }
            }
        }
        return best;
    }

    public void requestTreeClimb() {
        treeClimbRequested = true;
    }

    public boolean isTreeClimbRequested() {
        return treeClimbRequested;
    }

    public void clearTreeClimbRequest() {
        treeClimbRequested = false;
    }

    // --- ticking

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Glides and gap leaps run only on the server. Gliding runs before the gap check, so a
        // leap begun this tick blocks another.
        tickGlide();
        tryGapLeap();
    }

    @Override
    public void aiStep() {
        // Stop dancing once out of range or the jukebox is gone.
        if (jukebox == null || !jukebox.closerToCenterThan(position(), JUKEBOX_RANGE)
                || !level().getBlockState(jukebox).is(Blocks.JUKEBOX)) {
            dancing = false;
            jukebox = null;
        }

        super.aiStep();

        if (!level().isClientSide()) {
            tickShoulder();
            tickLookout();
            tickEmotes();
            updateState();
        }
    }

    private void tickEmotes() {
        if (emoteTicks > 0) {
            emoteTicks--;
        }
        if (runOffTicks > 0) {
            runOffTicks--;
        }
        if (theftCooldown > 0) {
            theftCooldown--;
        }

        // A meal that finishes empties the hand and restores 2 health. Food picked up by other
        // means is eaten automatically unless the monkey is fleeing, in scripted movement or
        // carrying for its owner.
        if (eatingTicks > 0 && --eatingTicks == 0) {
            setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            heal(2.0f);
        } else if (eatingTicks == 0 && isFood(getMainHandItem())
                && !isRunningOff() && !scriptedMovement && !carryingForOwner) {
            // Eat food that ended up in hand
            startEating(getMainHandItem());
        }
        // Wild monkeys with loot head for a tree to stash it.
        if (!isTame() && hasLoot() && !isRunningOff() && onGround() && tickCount % 100 == 0
                && CheekyMonkeysConfig.get().stashNests) {
            requestTreeClimb();
        }
    }

    private void updateState() {
        // Scripted movement is excluded, so a leap shows its posture rather than building up
        // airTicks.
        boolean airborne = !onGround() && !onClimbable() && !isInWater() && !isPassenger() && !isNoAi()
                && !scriptedMovement;
        airTicks = airborne ? airTicks + 1 : 0;

        // The order is the priority. Sitting wins over any posture, the shoulder perch holds
        // SITTING through its posture, and anything scripted wins over climbing, falling and
        // dancing.
        if (isInSittingPose()) {
            // Sitting monkeys sleep when it's dark
            setState(level().isDarkOutside() ? MonkeyState.SLEEPING : MonkeyState.SITTING);
        } else if (posture != null) {
            // Scripted movement shows its posture
            setState(posture);
        } else if (onClimbable()) {
            setState(MonkeyState.CLIMBING);
        } else if (airTicks > LEAP_AIR_TICKS) {
            setState(MonkeyState.LEAPING);
        } else if (dancing) {
            setState(MonkeyState.DANCING);
        } else {
            setState(MonkeyState.IDLE);
        }
    }

    // --- reactions

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && source.getEntity() instanceof LivingEntity attacker) {
            // Only a player attacker makes it give up loot, and the item is thrown towards them.
            if (hasLoot() && attacker instanceof Player) {
                dropHeldItem(attacker);
            }
            if (!isTame()) {
                raiseAlarm(level, attacker);
            }
        }
        return hurt;
    }

    private void raiseAlarm(ServerLevel level, LivingEntity threat) {
        playSound(ModSounds.MONKEY_HURT.get(), 1.2f, getVoicePitch() * 1.3f);
        for (MonkeyEntity monkey : level.getEntitiesOfClass(MonkeyEntity.class,
                getBoundingBox().inflate(ALARM_RANGE))) {
            if (monkey != this && !monkey.isTame()) {
                // Only other wild monkeys within 16 blocks of this one's box flee, each for 100 to
                // 159 ticks. The monkey that was hit does not get a run-off timer from this.
                monkey.runOffFrom(threat, 100 + monkey.random.nextInt(60));
            }
        }
    }

    public void setRecordPlayingNearby(BlockPos jukeboxPos, boolean isPlaying) {
        this.jukebox = jukeboxPos;
        this.dancing = isPlaying;
    }

    // --- interaction

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (isTame()) {
            if (isOwnedBy(player)) {
                // At full health food skips this branch, so feeding then falls through to the
                // parent's breeding handling.
                if (isFood(stack) && getHealth() < getMaxHealth()) {
                    if (!level().isClientSide()) {
                        // Anything held but its current meal, such as an item carried for the
                        // owner, is dropped rather than replaced by the food.
                        if (!isEating()) {
                            dropHeldItem(player);
                        }
                        startEating(stack);
                        feed(player, hand, stack, 1.0f, 2.0f);
                    }
                    return InteractionResult.SUCCESS;
                }
                // Perching needs an empty hand, a sneak-click and no perch already in use.
                if (stack.isEmpty() && player.isSecondaryUseActive() && getShoulderOwner() == null) {
                    if (!level().isClientSide()) {
                        hopOnShoulder(player);
                        player.sendOverlayMessage(Component.translatable(
                                "message.cheeky_monkeys.shoulder", getDisplayName()));
                    }
                    return InteractionResult.SUCCESS;
                }
                InteractionResult result = super.mobInteract(player, hand);
                // Clicks by the owner that the parent ignores cycle the pet mode. The client also
                // returns SUCCESS so the hand swings, while only the server changes the mode.
                if (!result.consumesAction()) {
                    // Anything the parent didn't handle cycles the mode
                    if (!level().isClientSide()) {
                        setPetMode(petMode.next());
                        player.sendOverlayMessage(petMode.describe(getDisplayName()));
                    }
                    jumping = false;
                    return InteractionResult.SUCCESS;
                }
                return result;
            }
        } else if (isFood(stack)) {
            if (!level().isClientSide()) {
                // For a wild monkey, food always costs the item, trades away any loot, restarts
                // the theft cooldown and makes one taming roll.
                if (hasLoot()) {
                    dropHeldItem(player); // food makes it give up its loot
                    resetTheftCooldown();
                } else if (!isEating()) {
                    dropHeldItem(player); // food it holds but isn't eating, such as a grabbed banana
                }
                startEating(stack);
                usePlayerItem(player, hand, stack);
                tryToTame(player);
                setPersistenceRequired();
            }
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    private void tryToTame(Player player) {
        // 1 in 3 chance
        if (random.nextInt(3) == 0) {
            tame(player);
            navigation.stop();
            setTarget(null);
            // Newly tamed monkeys stay put
            setPetMode(PetMode.STAY);
            playEmote(MonkeyEmote.HAPPY);
            level().broadcastEntityEvent(this, (byte) 7); // heart particles
        } else {
            level().broadcastEntityEvent(this, (byte) 6); // smoke particles
            // A failed taming roll can still put an adult in love, so wild monkeys can be bred by
            // feeding.
            if (getAge() == 0 && canFallInLove()) {
                setInLove(player);
            }
        }
    }

    /**
     * This is also the food check the inherited breeding logic uses, so breeding, tempting and
     * taming share one tag.
     */
    public boolean isFood(ItemStack stack) {
        return stack.is(ModTags.MONKEY_FOOD);
    }

    // --- breeding

    @Override
    public boolean canMate(Animal partner) {
        if (partner instanceof MonkeyEntity monkey) {
            // A sitting monkey is holding a pose; a mating goal would rip it out.
            if (isInSittingPose() || monkey.isInSittingPose()) {
                return false;
            }
            return super.canMate(partner);
        }
        // Monkeys only ever mate with monkeys.
        return false;
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        MonkeyEntity baby = ModEntities.MONKEY.get().create(level, EntitySpawnReason.BREEDING);
        if (baby != null && partner instanceof MonkeyEntity parent) {
            // Each parent's colour is equally likely - a pairing of two snow
            // monkeys cannot produce a brown one.
            baby.setVariant(random.nextBoolean() ? getVariant() : parent.getVariant());
        }
        // Babies of a tame parent inherit that parent's owner and are tame from birth, whichever
        // parent finishes breeding.
        MonkeyEntity tameParent = !isTame() && partner instanceof MonkeyEntity mate && mate.isTame() ? mate : this;
        if (baby != null && tameParent.isTame()) {
            baby.setOwnerReference(tameParent.getOwnerReference());
            baby.setTame(true, true);
        }
        return baby;
    }

    // --- despawning

    @Override
    public boolean removeWhenFarAway(double distToClosestPlayer) {
        // Tame monkeys stay; wild ones may go once they've been around a while.
        return !isTame() && tickCount > 2400;
    }

    // --- sounds

    @Override
    @Nullable
    protected SoundEvent getAmbientSound() {
        // Sleeping monkeys make no ambient sound.
        return getState() == MonkeyState.SLEEPING ? null : ModSounds.MONKEY_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.MONKEY_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.MONKEY_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState blockState) {
        // Quiet footsteps.
        playSound(blockState.getSoundType().getStepSound(), 0.1F, 1.2F);
    }

    // --- animation

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<MonkeyEntity> action =
                new AnimationController<>(ACTION_CONTROLLER, 4, test -> PlayState.STOP);
        for (MonkeyEmote emote : MonkeyEmote.values()) {
            action.triggerableAnim(emote.animationName(), emote.animation());
        }
        controllers.add(
                new AnimationController<>(BASE_CONTROLLER, 5, this::handleBaseAnimation),
                action);
    }

    private PlayState handleBaseAnimation(AnimationTest<MonkeyEntity> test) {
        // Reset every frame, because a run or walk retune would otherwise carry over into other
        // states.
        test.setControllerSpeed(1.0f);

        return switch (test.getDataOrDefault(STATE_TICKET, MonkeyState.IDLE)) {
            case SITTING -> test.setAndContinue(MonkeyAnimations.SIT);
            case SLEEPING -> test.setAndContinue(MonkeyAnimations.SLEEP);
            case CLIMBING -> test.setAndContinue(MonkeyAnimations.CLIMB);
            case HANGING -> test.setAndContinue(MonkeyAnimations.HANG);
            case SWINGING -> test.setAndContinue(MonkeyAnimations.SWING);
            case PERCHING -> test.setAndContinue(MonkeyAnimations.PERCH);
            case LEAPING -> test.setAndContinue(MonkeyAnimations.LEAP);
            case DANCING -> test.setAndContinue(MonkeyAnimations.DANCE);
            case IDLE -> {
                if (test.isMoving()) {
                    float moveSpeed = test.getDataOrDefault(MOVE_SPEED_TICKET, 0.0f);
                    if (moveSpeed > RUN_THRESHOLD) {
                        // Above 0.55 the monkey runs, and clip speed is 1.4 times move speed
                        // clamped to 0.8 to 1.6 (0.8 gives 1.12). Walking uses 2.5 times, clamped
                        // to 0.5 to 1.5 (0.3 gives 0.75).
                        test.setControllerSpeed(Math.clamp(moveSpeed * 1.4f, 0.8f, 1.6f));
                        yield test.setAndContinue(MonkeyAnimations.RUN);
                    }
                    // Retune the walk clip so legs roughly match ground speed
                    test.setControllerSpeed(Math.clamp(moveSpeed * 2.5f, 0.5f, 1.5f));
                    yield test.setAndContinue(MonkeyAnimations.WALK);
                }
                yield test.setAndContinue(MonkeyAnimations.IDLE);
            }
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
