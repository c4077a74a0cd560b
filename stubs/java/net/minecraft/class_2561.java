// Stand-in for Minecraft's Text (class_2561): translatable text, resolved through the en_us language files of minecraft, mtr and mtr_extension.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class class_2561 {
	private static Map<String, String> language;
	private final String key;
	private final Object[] args;

	protected class_2561(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public static class_5250 method_43471(String key) {
		return new class_5250(key, new Object[0]);
	}

	public static class_5250 method_43469(String key, Object... args) {
		return new class_5250(key, args);
	}

	public static class_5250 method_43473() {
		return new class_5250("", new Object[0]);
	}

	public String getString() {
		final String pattern = language().getOrDefault(key, key);
		// Arguments go through String.format, so any Java conversion works here, while Minecraft's
		// translations accept only %s, numbered %1$s forms and %%.
		return args.length == 0 ? pattern : String.format(pattern, Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray());
	}

	@Override
	public String toString() {
		return getString();
	}

	/**
	 * Only the en_us files are read, whatever language is selected, unlike Minecraft, which uses
	 * the selected language.
	 */
	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			for (final String namespace : new String[]{"minecraft", "mtr", "mtr_extension"}) {
				try (final InputStream input = class_2561.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
					if (input != null) {
						JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
					}
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return language;
	}
}
