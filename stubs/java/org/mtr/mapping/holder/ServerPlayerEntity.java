// Stand-in for MTR's mapping holder ServerPlayerEntity: wraps Minecraft's class_3222.
package org.mtr.mapping.holder;

import net.minecraft.class_3222;

public final class ServerPlayerEntity {
	public final class_3222 data;

	public ServerPlayerEntity(class_3222 data) {
		this.data = data;
	}

	public java.util.UUID getUuid() {
		return data.method_5667();
	}

	public void sendMessage(MutableText text, boolean overlay) {
		data.method_7353(text.data, overlay);
	}
}
