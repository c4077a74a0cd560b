// Stand-in for Minecraft's AbstractBlock (class_4970) with its Settings (class_2251) and AbstractBlockState (class_4971).
package net.minecraft;

public abstract class class_4970 {
	public final class_2251 settings;

	protected class_4970(class_2251 settings) {
		this.settings = settings;
	}

	public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		if (state.method_26204() instanceof class_2343 && !newState.method_27852(state.method_26204())) {
			world.method_8544(pos);
		}
	}

	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		return class_1269.field_5811;
	}

	public static class class_2251 {
		public float hardness;

		/**
		 * This stub sets only hardness; Minecraft's strength sets blast resistance as well.
		 */
		public class_2251 method_9632(float strength) {
			hardness = strength;
			return this;
		}
	}

	public abstract static class class_4971 {
		private final class_2248 block;

		protected class_4971(class_2248 block) {
			this.block = block;
		}

		public class_2248 method_26204() {
			return block;
		}

		public boolean method_27852(class_2248 other) {
			return block == other;
		}
	}
}
