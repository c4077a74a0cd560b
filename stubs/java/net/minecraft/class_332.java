// Stand-in for Minecraft's DrawContext (class_332): records each line of text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<String> lines = new ArrayList<>();

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		lines.add(text.getString());
	}

	public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		lines.add(text);
		// Returns the start x; Minecraft returns the x after the text.
		return x;
	}
}
