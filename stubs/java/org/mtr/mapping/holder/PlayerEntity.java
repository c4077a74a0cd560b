// Stand-in for MTR's mapping holder PlayerEntity: wraps Minecraft's class_1657.
package org.mtr.mapping.holder;

import net.minecraft.class_1657;

public final class PlayerEntity {
	public final class_1657 data;

	public PlayerEntity(class_1657 data) {
		this.data = data;
	}

	public boolean isSneaking() {
		return data.method_5715();
	}
}
