// Stand-in for Minecraft's ServerLevel: a world a launcher, test or check can create and tick by hand.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements WorldGenLevel {
	/** Chance per tick, out of 4096, that a block which ticks randomly gets a random tick. */
	private static final int RANDOM_TICK_SPEED = 3;

	public ServerLevel() {
		this(0L);
	}

	public ServerLevel(long seed) {
		super(new MinecraftServer(), seed);
	}

	/** One game tick: time moves on, every entity ticks and may despawn, and blocks get random ticks. */
	public void tick() {
		dayTime++;
		for (Entity entity : List.copyOf(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
				if (entity instanceof Mob mob && !mob.isRemoved()) {
					mob.checkDespawn();
				}
			}
		}
		entities.removeIf(Entity::isRemoved);
		for (BlockPos pos : blockPositions()) {
			BlockState state = getBlockState(pos);
			if (state.isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED) {
				state.randomTick(this, pos, random);
			}
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}
}
