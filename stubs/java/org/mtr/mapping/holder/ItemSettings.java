// Stand-in for MTR's mapping holder ItemSettings: wraps Minecraft's class_1792.class_1793.
package org.mtr.mapping.holder;

import net.minecraft.class_1792;

public final class ItemSettings {
	public final class_1792.class_1793 data;

	public ItemSettings(class_1792.class_1793 data) {
		this.data = data;
	}
}
