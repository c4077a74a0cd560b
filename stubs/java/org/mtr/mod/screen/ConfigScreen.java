// Stand-in for MTR's ConfigScreen: MTR's options screen.
package org.mtr.mod.screen;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
	public ConfigScreen() {
		super(class_2561.method_43471("gui.mtr.mtr_options"));
	}

	/**
	 * Draws only the centred title; MTR's options screen also adds buttons for its settings.
	 */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
