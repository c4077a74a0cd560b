// Stand-in for Minecraft's PlayerEntity (class_1657): may build unless its abilities say otherwise.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
	public boolean allowModifyWorld = true;

	public class_1657(class_1937 world) {
		super(world);
	}

	public boolean method_7294() {
		return allowModifyWorld;
	}

	public abstract void method_7353(class_2561 message, boolean overlay);
}
