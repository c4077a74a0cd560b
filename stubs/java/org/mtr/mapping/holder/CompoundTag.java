// Stand-in for MTR's mapping holder CompoundTag: wraps Minecraft's class_2487.
package org.mtr.mapping.holder;

import net.minecraft.class_2487;

public final class CompoundTag {
	public final class_2487 data;

	public CompoundTag(class_2487 data) {
		this.data = data;
	}

	public boolean contains(String key) {
		return data.method_10545(key);
	}

	public long getLong(String key) {
		return data.method_10537(key);
	}

	public String getString(String key) {
		return data.method_10558(key);
	}

	public void putLong(String key, long value) {
		data.method_10544(key, value);
	}

	public void putString(String key, String value) {
		data.method_10582(key, value);
	}

	public void remove(String key) {
		data.method_10551(key);
	}
}
