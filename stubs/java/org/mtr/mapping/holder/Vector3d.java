// Stand-in for MTR's mapping holder Vector3d: wraps Minecraft's class_243.
package org.mtr.mapping.holder;

import net.minecraft.class_243;

public final class Vector3d {
	public final class_243 data;

	public Vector3d(class_243 data) {
		this.data = data;
	}

	public double getXMapped() {
		return data.field_1352;
	}

	public double getYMapped() {
		return data.field_1351;
	}

	public double getZMapped() {
		return data.field_1350;
	}
}
