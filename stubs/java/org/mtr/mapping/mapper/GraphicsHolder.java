// Stand-in for MTR's mapping GraphicsHolder: draws through Minecraft's class_332.
package org.mtr.mapping.mapper;

import net.minecraft.class_332;

public final class GraphicsHolder {
	private final class_332 context;

	public GraphicsHolder(class_332 context) {
		this.context = context;
	}

	public void drawText(String text, int x, int y, int color, boolean shadow, int light) {
		// This stub ignores shadow and light, while MTR's GraphicsHolder uses both.
		context.method_25303(null, text, x, y, color);
	}
}
