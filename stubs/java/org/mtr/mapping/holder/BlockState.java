// Stand-in for MTR's mapping holder BlockState: wraps Minecraft's class_2680.
package org.mtr.mapping.holder;

import net.minecraft.class_2680;

public final class BlockState {
	public final class_2680 data;

	public BlockState(class_2680 data) {
		this.data = data;
	}

	public <T> BlockState with(Property<T> property, T value) {
		return new BlockState(data.method_11657(property.data, value));
	}
}
