// Stand-in for Minecraft's NbtCompound (class_2487): named NBT values with Minecraft's type ids (3 int, 4 long, 8 string, 9 list, 10 compound).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
	private final Map<String, class_2520> entries = new LinkedHashMap<>();

	@Override
	public byte method_10711() {
		return 10;
	}

	public class_2520 method_10566(String key, class_2520 element) {
		return entries.put(key, element);
	}

	public void method_10582(String key, String value) {
		entries.put(key, new Value((byte) 8, value));
	}

	public void method_10544(String key, long value) {
		entries.put(key, new Value((byte) 4, value));
	}

	public void method_10569(String key, int value) {
		entries.put(key, new Value((byte) 3, value));
	}

	public String method_10558(String key) {
		return method_10573(key, 8) ? (String) ((Value) entries.get(key)).value() : "";
	}

	public long method_10537(String key) {
		return entries.get(key) instanceof Value value && value.value() instanceof Number number ? number.longValue() : 0;
	}

	public int method_10550(String key) {
		return entries.get(key) instanceof Value value && value.value() instanceof Number number ? number.intValue() : 0;
	}

	public class_2499 method_10554(String key, int type) {
		return entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).method_10711() == type) ? list : new class_2499();
	}

	/**
	 * Type 99 matches no entry here, unlike Minecraft, where it matches any numeric value.
	 */
	public boolean method_10573(String key, int type) {
		final class_2520 element = entries.get(key);
		return element != null && element.method_10711() == type;
	}

	public boolean method_10545(String key) {
		return entries.containsKey(key);
	}

	public void method_10551(String key) {
		entries.remove(key);
	}

	private record Value(byte type, Object value) implements class_2520 {
		@Override
		public byte method_10711() {
			return type;
		}
	}
}
