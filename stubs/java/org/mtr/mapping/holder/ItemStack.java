// Stand-in for MTR's mapping holder ItemStack: wraps Minecraft's class_1799.
package org.mtr.mapping.holder;

import net.minecraft.class_1799;

public final class ItemStack {
	public final class_1799 data;

	public ItemStack(class_1799 data) {
		this.data = data;
	}

	public CompoundTag getOrCreateTag() {
		return new CompoundTag(data.method_7948());
	}
}
