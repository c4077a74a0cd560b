// Stand-in for Minecraft's BlockState (class_2680): a block with property values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
	private final Map<class_2769<?>, Object> values;

	public class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
		super(block);
		this.values = values;
	}

	/**
	 * A missing property is added here and read as null; Minecraft throws for both.
	 */
	public <T> class_2680 method_11657(class_2769<T> property, T value) {
		final Map<class_2769<?>, Object> next = new HashMap<>(values);
		next.put(property, value);
		return new class_2680(method_26204(), Map.copyOf(next));
	}

	@SuppressWarnings("unchecked")
	public <T> T method_11654(class_2769<T> property) {
		return (T) values.get(property);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_2680 state && state.method_26204() == method_26204() && state.values.equals(values);
	}

	@Override
	public int hashCode() {
		return method_26204().hashCode() * 31 + values.hashCode();
	}
}
