// Stand-in for MTR's mapping holder MutableText: wraps Minecraft's class_5250.
package org.mtr.mapping.holder;

import net.minecraft.class_5250;

public final class MutableText {
	public final class_5250 data;

	public MutableText(class_5250 data) {
		this.data = data;
	}
}
