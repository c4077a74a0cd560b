/*
 * Keeps the extension's markers and waypoint rails for one world in two insertion-ordered maps and
 * converts them to and from a compound tag. get passes fromNbt, the constructor and KEY to a
 * lookup on the world, so a saved tag is read through fromNbt and otherwise an empty state is
 * built. Markers are keyed by the long from their position's method_10063 and waypoints by
 * WaypointRecord.key(), so putting a record whose key is already present replaces it. Each put
 * calls method_80, and a remove calls it only when something was actually removed.
 */
package com.example.mtrextension.state;

import com.example.mtrextension.marker.MarkerRecord;
import com.example.mtrextension.waypoint.WaypointRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

public final class ExtensionState extends class_18 {
	private static final String KEY = "mtr_extension";
	private final Map<Long, MarkerRecord> markers = new LinkedHashMap<>();
	private final Map<String, WaypointRecord> waypoints = new LinkedHashMap<>();

	public static ExtensionState get(class_3218 world) {
		return world.method_17983().method_17924(ExtensionState::fromNbt, ExtensionState::new, KEY);
	}

	public static ExtensionState fromNbt(class_2487 nbt) {
		final ExtensionState state = new ExtensionState();
		// Reads the marker list written by method_75, keeping only elements of type 10; positions
		// round-trip through the long stored under "pos".
		final class_2499 markerList = nbt.method_10554("markers", 10);
		for (int i = 0; i < markerList.size(); i++) {
			final class_2487 item = markerList.method_10602(i);
			final class_2338 pos = class_2338.method_10092(item.method_10537("pos"));
			// If two saved entries share a position, the later one overwrites the earlier in the
			// map.
			state.markers.put(pos.method_10063(), new MarkerRecord(pos, item.method_10558("rule"), item.method_10537("platform"), item.method_10550("offset")));
		}
		final class_2499 waypointList = nbt.method_10554("waypoints", 10);
		for (int i = 0; i < waypointList.size(); i++) {
			final class_2487 item = waypointList.method_10602(i);
			// Only entries that store both endpoints as longs are loaded
			if (item.method_10573("pos1", 4) && item.method_10573("pos2", 4)) {
				// The WaypointRecord constructor reorders the endpoints and throws
				// IllegalArgumentException if both are equal, so such an entry aborts the whole
				// load.
				final WaypointRecord waypoint = new WaypointRecord(class_2338.method_10092(item.method_10537("pos1")), class_2338.method_10092(item.method_10537("pos2")), item.method_10537("platform"));
				// Two entries naming the same endpoints in either order produce one key, and the
				// last one read is kept.
				state.waypoints.put(waypoint.key(), waypoint);
			}
		}
		return state;
	}

	@Override
	public class_2487 method_75(class_2487 nbt) {
		final class_2499 markerList = new class_2499();
		markers.values().forEach(marker -> {
			final class_2487 item = new class_2487();
			item.method_10544("pos", marker.position().method_10063());
			item.method_10582("rule", marker.ruleText());
			item.method_10544("platform", marker.platformId());
			item.method_10569("offset", marker.railOffset());
			markerList.add(item);
		});
		nbt.method_10566("markers", markerList);

		final class_2499 waypointList = new class_2499();
		waypoints.values().forEach(waypoint -> {
			final class_2487 item = new class_2487();
			item.method_10544("pos1", waypoint.position1().method_10063());
			item.method_10544("pos2", waypoint.position2().method_10063());
			item.method_10544("platform", waypoint.platformId());
			waypointList.add(item);
		});
		nbt.method_10566("waypoints", waypointList);
		return nbt;
	}

	public Collection<MarkerRecord> markers() {
		// Returns a copy so callers can iterate while markers are added or removed, and cannot
		// change the map without going through putMarker or removeMarker.
		return new ArrayList<>(markers.values());
	}

	public Collection<WaypointRecord> waypoints() {
		return new ArrayList<>(waypoints.values());
	}

	public MarkerRecord marker(class_2338 pos) {
		return markers.get(pos.method_10063());
	}

	public WaypointRecord waypoint(class_2338 position1, class_2338 position2) {
		// The platform id 0 is only there to build a probe record whose key is canonical, so
		// either endpoint order finds the stored waypoint; equal positions throw.
		return waypoints.get(new WaypointRecord(position1, position2, 0).key());
	}

	public void putMarker(MarkerRecord marker) {
		markers.put(marker.position().method_10063(), marker);
		method_80();
	}

	public void removeMarker(class_2338 pos) {
		if (markers.remove(pos.method_10063()) != null) {
			method_80();
		}
	}

	public void putWaypoint(WaypointRecord waypoint) {
		waypoints.put(waypoint.key(), waypoint);
		method_80();
	}

	public void removeWaypoint(class_2338 position1, class_2338 position2) {
		// Uses the same probe-key approach as waypoint, so the endpoints can be given in either
		// order.
		if (waypoints.remove(new WaypointRecord(position1, position2, 0).key()) != null) {
			method_80();
		}
	}
}
