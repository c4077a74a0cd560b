// Stand-in for MTR's generated TranslationProvider: the one MTR message the mod sends.
package org.mtr.mod.generated.lang;

import net.minecraft.class_2561;

import org.mtr.mapping.holder.MutableText;

public final class TranslationProvider {
	public static final TranslationHolder GUI_MTR_INVALID_ORIENTATION = new TranslationHolder("gui.mtr.invalid_orientation");

	private TranslationProvider() {
	}

	public static final class TranslationHolder {
		private final String key;

		private TranslationHolder(String key) {
			this.key = key;
		}

		public MutableText getText(Object... arguments) {
			return new MutableText(class_2561.method_43469(key, arguments));
		}
	}
}
