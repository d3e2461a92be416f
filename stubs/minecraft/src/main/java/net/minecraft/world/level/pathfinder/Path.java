// Stand-in for Minecraft's Path: the cells of a walk towards a target, and whether it gets there.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
	private final List<BlockPos> nodes;
	private final BlockPos target;
	private final boolean reached;
	private int nextNodeIndex;

	public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
		this.nodes = nodes;
		this.target = target;
		this.reached = reached;
	}

	public boolean canReach() {
		return reached;
	}

	public boolean isDone() {
		return nextNodeIndex >= nodes.size();
	}

	public BlockPos getTarget() {
		return target;
	}

	public BlockPos getNextNodePos() {
		return nodes.get(nextNodeIndex);
	}

	public void advance() {
		nextNodeIndex++;
	}

	public int getNodeCount() {
		return nodes.size();
	}

}
