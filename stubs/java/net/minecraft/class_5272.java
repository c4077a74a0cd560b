// Stand-in for Minecraft's ModelPredicateProviderRegistry (class_5272): keeps each item's providers by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5272 {
	private static final Map<class_1792, Map<class_2960, class_6395>> PROVIDERS = new HashMap<>();

	private class_5272() {
	}

	public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
		PROVIDERS.computeIfAbsent(item, ignored -> new HashMap<>()).put(id, provider);
	}

	/**
	 * This stub checks no global providers first, unlike Minecraft.
	 */
	public static class_6395 method_27878(class_1792 item, class_2960 id) {
		return PROVIDERS.getOrDefault(item, Map.of()).get(id);
	}
}
