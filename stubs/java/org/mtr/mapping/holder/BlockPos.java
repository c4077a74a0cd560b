// Stand-in for MTR's mapping holder BlockPos: wraps Minecraft's class_2338.
package org.mtr.mapping.holder;

import net.minecraft.class_2338;

public final class BlockPos {
	public final class_2338 data;

	public BlockPos(class_2338 data) {
		this.data = data;
	}

	public static BlockPos fromLong(long packed) {
		return new BlockPos(class_2338.method_10092(packed));
	}

	public long asLong() {
		return data.method_10063();
	}
}
