// Stand-in for MTR's mapping holder Property: wraps Minecraft's class_2769.
package org.mtr.mapping.holder;

import net.minecraft.class_2769;

public final class Property<T> {
	public final class_2769<T> data;

	public Property(class_2769<T> data) {
		this.data = data;
	}
}
