// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public class class_2586 {
	private final class_2591<?> type;
	private final class_2338 pos;
	private boolean dirty;

	public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
		this.type = type;
		this.pos = pos;
	}

	public class_2591<?> method_11017() {
		return type;
	}

	public void method_5431() {
		dirty = true;
	}

	protected void method_11007(class_2487 nbt) {
	}

	public void method_11014(class_2487 nbt) {
	}

	public class_2487 method_38244() {
		final class_2487 nbt = new class_2487();
		method_11007(nbt);
		dirty = false;
		return nbt;
	}
}
