// Stand-in for Minecraft's TextFieldWidget (class_342): text kept within the max length (32 unless set).
package net.minecraft;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		method_1852(text);
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public String method_1882() {
		return text;
	}

	/**
	 * This stub always appends at the end, unlike Minecraft, which inserts at the cursor over any
	 * selection.
	 */
	public void method_1867(String typed) {
		method_1852(text + typed.substring(0, Math.min(typed.length(), Math.max(0, maxLength - text.length()))));
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		method_1867(String.valueOf(chr));
		return true;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25303(null, text, x, y, 0xE0E0E0);
	}
}
