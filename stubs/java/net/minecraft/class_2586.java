// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public class class_2586 {
	/**
	 * Type, position and state are dropped here; Minecraft's BlockEntity keeps them.
	 */
	public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
	}

	/**
	 * The host saves every block entity when the server stops, so nothing is to be marked.
	 */
	public void method_5431() {
	}

	protected void method_11007(class_2487 nbt) {
	}

	public void method_11014(class_2487 nbt) {
	}

	public class_2487 method_38244() {
		final class_2487 nbt = new class_2487();
		method_11007(nbt);
		return nbt;
	}
}
