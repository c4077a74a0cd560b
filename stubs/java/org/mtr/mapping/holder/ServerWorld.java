// Stand-in for MTR's mapping holder ServerWorld: wraps Minecraft's class_3218.
package org.mtr.mapping.holder;

import net.minecraft.class_3218;

public final class ServerWorld {
	public final class_3218 data;

	public ServerWorld(class_3218 data) {
		this.data = data;
	}

	public static ServerWorld cast(World world) {
		return new ServerWorld((class_3218) world.data);
	}
}
