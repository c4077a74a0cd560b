// Stand-in for Minecraft's Element (class_364): takes typed characters.
package net.minecraft;

public interface class_364 {
	default boolean method_25400(char chr, int modifiers) {
		return false;
	}
}
