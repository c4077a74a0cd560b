// Stand-in for Minecraft's Screen (class_437): init with the client's size, children, focus, and drawing of its widgets; Fabric's AFTER_INIT follows each init.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_4068, class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	public final List<class_339> drawables = new ArrayList<>();
	private final List<class_364> children = new ArrayList<>();
	private class_364 focused;

	protected class_437(class_2561 title) {
		field_22785 = title;
	}

	public final void method_25423(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = new class_327();
		field_22789 = width;
		field_22790 = height;
		drawables.clear();
		children.clear();
		focused = null;
		method_25426();
		ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
	}

	protected void method_25426() {
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		drawables.forEach(drawable -> drawable.method_25394(context, mouseX, mouseY, delta));
	}

	/**
	 * This stub draws nothing; Minecraft paints the screen's background.
	 */
	public void method_25420(class_332 context) {
	}

	public boolean method_25421() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	protected <T extends class_364> T method_25429(T child) {
		children.add(child);
		return child;
	}

	protected <T extends class_339> T method_37063(T drawable) {
		drawables.add(drawable);
		return method_25429(drawable);
	}

	protected void method_48265(class_364 element) {
		focused = element;
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		return focused != null && focused.method_25400(chr, modifiers);
	}
}
