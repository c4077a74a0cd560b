// Stand-in for MTR's mapping holder BooleanProperty: wraps Minecraft's class_2746.
package org.mtr.mapping.holder;

import net.minecraft.class_2746;

public final class BooleanProperty {
	public final class_2746 data;

	public BooleanProperty(class_2746 data) {
		this.data = data;
	}
}
