// Stand-in for Minecraft's World (class_1937): block states and block entities by position, all chunks loaded.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
	public final boolean field_9236;
	protected final Map<class_2338, class_2680> states = new HashMap<>();
	protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();

	protected class_1937(boolean isClient) {
		field_9236 = isClient;
	}

	public abstract MinecraftServer method_8503();

	public class_2680 method_8320(class_2338 pos) {
		return states.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	public class_2586 method_8321(class_2338 pos) {
		return blockEntities.get(pos);
	}

	public boolean method_22340(class_2338 pos) {
		return true;
	}

	public boolean method_8505(class_1657 player, class_2338 pos) {
		return true;
	}

	public void method_8544(class_2338 pos) {
		blockEntities.remove(pos);
	}

	/**
	 * As Minecraft: the new state is stored, the old block hears of the replacement, and a block that
	 * provides a block entity gets a new one.
	 */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		final class_2680 old = method_8320(pos);
		if (old.equals(state)) {
			return false;
		}
		states.put(pos, state);
		old.method_26204().method_9536(old, this, pos, state, false);
		if (state.method_26204() instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
			blockEntities.put(pos, provider.method_10123(pos, state));
		}
		return true;
	}

	/**
	 * drop is ignored here; Minecraft drops the block's items when it is true.
	 */
	public boolean method_22352(class_2338 pos, boolean drop) {
		return method_8652(pos, class_2246.field_10124.method_9564(), 3);
	}
}
