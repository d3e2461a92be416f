// Stand-in for Minecraft's Level: a map of block states and block entities, the entities in it, biomes, time and light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor {
	public static final int MIN_Y = -64;
	public static final int MAX_Y = 320;

	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final Map<Long, Biome> biomes = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	protected final RandomSource random;
	private final MinecraftServer server;
	private Biome defaultBiome = Biomes.PLAINS;
	protected long dayTime = 1000;
	/** Every sound played, in order. */
	public final List<PlayedSound> sounds = new ArrayList<>();

	protected Level(MinecraftServer server, long seed) {
		this.server = server;
		this.random = RandomSource.create(seed);
	}

	public boolean isClientSide() {
		return false;
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	// --- blocks

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/** Sets the state, replaces the block entity, and lets the six neighbours react. */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Unlike Minecraft, the flags have no effect beyond being passed on, positions outside the
		// build height are not refused, and neighbours only get updateShape, never
		// neighborChanged.
		BlockPos at = pos.immutable();
		BlockState old = getBlockState(at);
		if (old.equals(state)) {
			return false;
		}
		BlockEntity oldEntity = blockEntities.get(at);
		if (oldEntity != null && old.getBlock() != state.getBlock()) {
			oldEntity.preRemoveSideEffects(at, old);
			blockEntities.remove(at);
		}
		if (state.isAir()) {
			blocks.remove(at);
		} else {
			blocks.put(at, state);
		}
		if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(at)) {
			BlockEntity created = entityBlock.newBlockEntity(at, state);
			if (created != null) {
				created.setLevel(this);
				blockEntities.put(at, created);
			}
		}
		for (Direction direction : Direction.values()) {
			BlockPos neighborPos = at.relative(direction);
			BlockState neighbor = getBlockState(neighborPos);
			BlockState updated = neighbor.updateShape(this, neighborPos, direction.getOpposite(), at, state);
			if (!updated.equals(neighbor)) {
				setBlock(neighborPos, updated, flags);
			}
		}
		return true;
	}

	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	/** Every position holding a block, for the host's random ticks. */
	protected List<BlockPos> blockPositions() {
		return new ArrayList<>(blocks.keySet());
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
			if (type.counts(getBlockState(new BlockPos(x, y, z)))) {
				return y + 1;
			}
		}
		return MIN_Y;
	}

	// --- biomes, time and light

	public void setBiome(Biome biome) {
		defaultBiome = biome;
		biomes.clear();
	}

	/** Sets the biome of one column. */
	public void setBiome(int x, int z, Biome biome) {
		biomes.put(((long) x << 32) ^ (z & 0xffffffffL), biome);
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// Biomes vary by column only here, with y ignored; Minecraft stores biomes per 4×4×4 cell.
		return Biomes.holder(biomes.getOrDefault(((long) pos.getX() << 32) ^ (pos.getZ() & 0xffffffffL), defaultBiome));
	}

	public void setDayTime(long time) {
		dayTime = time;
	}

	/** Night: from dusk at 13000 to dawn at 23000 of each day. */
	public boolean isDarkOutside() {
		// Minecraft decides this from sky darkening, which also counts rain and thunder; only the
		// time of day counts here.
		long time = dayTime % 24000;
		return time >= 13000 && time < 23000;
	}

	public boolean canSeeSky(BlockPos pos) {
		return getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
	}

	/** Sky light only: 15 by day and 4 by night under open sky, 0 under cover. */
	@Override
	public int getRawBrightness(BlockPos pos, int darken) {
		int sky = canSeeSky(pos) ? (isDarkOutside() ? 4 : 15) : 0;
		return Math.max(0, sky - darken);
	}

	// --- entities

	public boolean addFreshEntity(Entity entity) {
		// Always accepted here, even if the entity is already in the list; Minecraft refuses an
		// entity whose UUID is already loaded.
		entity.setLevel(this);
		entities.add(entity);
		return true;
	}

	public @Nullable Entity getEntity(int id) {
		for (Entity entity : entities) {
			if (entity.getId() == id && !entity.isRemoved()) {
				return entity;
			}
		}
		return null;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
		return getEntitiesOfClass(type, area, entity -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
				T cast = type.cast(entity);
				if (filter.test(cast)) {
					found.add(cast);
				}
			}
		}
		return found;
	}

	public List<Player> players() {
		return getEntitiesOfClass(Player.class, new AABB(-3.0E7, MIN_Y - 1000, -3.0E7, 3.0E7, MAX_Y + 1000, 3.0E7));
	}

	/** The nearest living player that isn't a spectator within range of the entity, or null. */
	public @Nullable Player getNearestPlayer(Entity entity, double range) {
		return players().stream()
				.filter(player -> player.isAlive() && !player.isSpectator() && player != entity
						&& player.distanceToSqr(entity) < range * range)
				.min(Comparator.comparingDouble(player -> player.distanceToSqr(entity)))
				.orElse(null);
	}

	// --- sounds and events

	public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Records the sound instead of sending it to players; the excepted entity and the sound
		// source are dropped.
		sounds.add(new PlayedSound(Vec3.atCenterOf(pos), sound, volume, pitch));
	}

	public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new PlayedSound(new Vec3(x, y, z), sound, volume, pitch));
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
	}

	public record PlayedSound(Vec3 pos, SoundEvent sound, float volume, float pitch) {
	}
}
