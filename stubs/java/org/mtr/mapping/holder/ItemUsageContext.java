// Stand-in for MTR's mapping holder ItemUsageContext: wraps Minecraft's class_1838.
package org.mtr.mapping.holder;

import javax.annotation.Nullable;

import net.minecraft.class_1838;

public final class ItemUsageContext {
	public final class_1838 data;

	public ItemUsageContext(class_1838 data) {
		this.data = data;
	}

	public ItemStack getStack() {
		return new ItemStack(data.method_8041());
	}

	public World getWorld() {
		return new World(data.method_8045());
	}

	@Nullable
	public PlayerEntity getPlayer() {
		return data.method_8036() == null ? null : new PlayerEntity(data.method_8036());
	}

	public BlockPos getBlockPos() {
		return new BlockPos(data.method_8037());
	}
}
