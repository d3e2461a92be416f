// Stand-in for Minecraft's Property: a named block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public record Property<T extends Comparable<T>>(String name, List<T> values) {
}
