// Stand-in for MTR's Data: rails and platforms, with the id and position maps that sync() rebuilds.
package org.mtr.core.data;

import java.util.Map;

import org.mtr.libraries.it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArraySet;

public class Data {
	public final ObjectArraySet<Rail> rails = new ObjectArraySet<>();
	public final ObjectArraySet<Platform> platforms = new ObjectArraySet<>();
	public final Long2ObjectOpenHashMap<Platform> platformIdMap = new Long2ObjectOpenHashMap<>();
	public final Object2ObjectOpenHashMap<Position, Object2ObjectOpenHashMap<Position, Rail>> positionsToRail = new Object2ObjectOpenHashMap<>();

	public void sync() {
		platformIdMap.clear();
		platforms.forEach(platform -> platformIdMap.put(platform.getId(), platform));
		positionsToRail.clear();
		rails.forEach(rail -> {
			positionsToRail.computeIfAbsent(rail.position1, ignored -> new Object2ObjectOpenHashMap<>()).put(rail.position2, rail);
			positionsToRail.computeIfAbsent(rail.position2, ignored -> new Object2ObjectOpenHashMap<>()).put(rail.position1, rail);
		});
	}

	public static <U, V> V tryGet(Map<U, ? extends Map<U, V>> map, U key1, U key2) {
		final Map<U, V> forward = map.get(key1);
		final Map<U, V> backward = map.get(key2);
		return forward != null && forward.containsKey(key2) ? forward.get(key2) : backward == null ? null : backward.get(key1);
	}
}
