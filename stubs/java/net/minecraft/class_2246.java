// Stand-in for Minecraft's Blocks (class_2246): air and the iron block the marker copies.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248(new class_4970.class_2251());
	public static final class_2248 field_10085 = new class_2248(new class_4970.class_2251().method_9632(5));

	private class_2246() {
	}
}
