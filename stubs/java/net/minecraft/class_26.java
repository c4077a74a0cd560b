// Stand-in for Minecraft's PersistentStateManager (class_26): a world's persistent states by key, read from and saved to the save's compounds.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
	private final Map<String, class_2487> saved;
	private final Map<String, class_18> loaded = new HashMap<>();

	public class_26(Map<String, class_2487> saved) {
		this.saved = saved;
	}

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
		return (T) loaded.computeIfAbsent(id, key -> saved.containsKey(key) ? readFunction.apply(saved.get(key)) : supplier.get());
	}

	/**
	 * Unlike Minecraft, saving leaves each state dirty.
	 */
	public void method_125() {
		loaded.forEach((id, state) -> {
			if (state.method_79()) {
				saved.put(id, state.method_75(new class_2487()));
			}
		});
	}
}
