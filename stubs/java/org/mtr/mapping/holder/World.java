// Stand-in for MTR's mapping holder World: wraps Minecraft's class_1937.
package org.mtr.mapping.holder;

import net.minecraft.class_1937;

public final class World {
	public final class_1937 data;

	public World(class_1937 data) {
		this.data = data;
	}

	public boolean isClient() {
		return data.field_9236;
	}

	public BlockState getBlockState(BlockPos pos) {
		return new BlockState(data.method_8320(pos.data));
	}

	public void setBlockState(BlockPos pos, BlockState state) {
		data.method_8652(pos.data, state.data, 3);
	}
}
