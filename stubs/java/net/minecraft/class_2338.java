// Stand-in for Minecraft's BlockPos (class_2338), packed into a long as Minecraft packs it (26 bits x, 26 bits z, 12 bits y).
package net.minecraft;

public class class_2338 extends class_2382 {
	public class_2338(int x, int y, int z) {
		super(x, y, z);
	}

	public static class_2338 method_10092(long packed) {
		return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	public long method_10063() {
		return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12 | (long) method_10264() & 0xFFFL;
	}

	public class_2338 method_10062() {
		return this;
	}

	public class_2338 method_10086(int distance) {
		return new class_2338(method_10263(), method_10264() + distance, method_10260());
	}
}
