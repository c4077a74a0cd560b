// Stand-in for MTR's MinecraftClientData: the platforms the client knows, and the map lookup from flattened track positions to platforms.
package org.mtr.mod.client;

import java.util.List;

import org.mtr.core.data.Platform;
import org.mtr.core.data.Position;
import org.mtr.core.data.Rail;
import org.mtr.core.data.TransportMode;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectAVLTreeMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArraySet;

public final class MinecraftClientData {
	private static final MinecraftClientData DASHBOARD_INSTANCE = new MinecraftClientData();
	public final ObjectArraySet<Platform> platforms = new ObjectArraySet<>();

	public static MinecraftClientData getDashboardInstance() {
		return DASHBOARD_INSTANCE;
	}

	public void update(List<Platform> updated) {
		updated.forEach(platform -> {
			platforms.removeIf(existing -> existing.getId() == platform.getId());
			platforms.add(platform);
		});
	}

	public static Object2ObjectAVLTreeMap<Position, ObjectArrayList<Platform>> getFlatPositionToSavedRails(ObjectArraySet<Platform> platforms, TransportMode transportMode) {
		final Object2ObjectAVLTreeMap<Position, ObjectArrayList<Platform>> map = new Object2ObjectAVLTreeMap<>();
		platforms.stream().filter(platform -> platform.getTransportMode() == transportMode).forEach(platform -> Rail.blocksBetween(platform.getPosition1(), platform.getPosition2()).forEach(block -> map.computeIfAbsent(new Position(block.getX(), 0, block.getZ()), ignored -> new ObjectArrayList<>()).add(platform)));
		return map;
	}
}
