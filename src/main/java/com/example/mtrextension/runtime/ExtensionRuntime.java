/*
 * Keeps read-mostly snapshots built from saved state: configured markers grouped by platform id,
 * and the set of waypoint platform ids. Writers are synchronized, build new immutable collections
 * and swap the volatile references, so readers take no lock and always see one whole snapshot.
 * Every change bumps a revision counter.
 */
package com.example.mtrextension.runtime;

import com.example.mtrextension.DebugLog;
import com.example.mtrextension.marker.MarkerRecord;
import com.example.mtrextension.marker.MarkerSelector;
import com.example.mtrextension.state.ExtensionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.class_3218;

public final class ExtensionRuntime {
	private static volatile Map<Long, List<MarkerRecord>> markersByPlatform = Map.of();
	private static volatile Set<Long> waypointIds = Set.of();
	/**
	 * Bumped on each publish, clear and real waypoint change, so a caller can compare values to
	 * notice a newer snapshot.
	 */
	private static final AtomicLong revision = new AtomicLong();

	private ExtensionRuntime() {
	}

	public static synchronized void publishWorld(class_3218 world) {
		Map<Long, List<MarkerRecord>> nextMarkers = new HashMap<>();
		Set<Long> newWaypoints = new HashSet<>();
		int markerCount = 0;
		// The world argument is only used to reach its server; markers and waypoints of every
		// world go in, and the waypoint ids replace the previous set wholesale.
		for (class_3218 serverWorld : world.method_8503().method_3738()) {
			ExtensionState state = ExtensionState.get(serverWorld);
			for (MarkerRecord marker : state.markers()) {
				// Unconfigured markers are left out, so select and markers never return them.
				if (marker.configured()) {
					nextMarkers.computeIfAbsent(marker.platformId(), ignored -> new ArrayList<>()).add(marker);
					markerCount++;
				}
			}

			// Platform id 0 means no platform and is dropped.
			state.waypoints().stream().mapToLong(waypoint -> waypoint.platformId()).filter(id -> id != 0).forEach(newWaypoints::add);
		}

		Map<Long, List<MarkerRecord>> immutable = new HashMap<>();
		// Each list and the map are made unmodifiable before publishing so readers cannot change
		// the shared snapshot.
		nextMarkers.forEach((id, values) -> immutable.put(id, List.copyOf(values)));
		markersByPlatform = Collections.unmodifiableMap(immutable);
		waypointIds = Set.copyOf(newWaypoints);
		long newRevision = revision.incrementAndGet();
		DebugLog.debug("Published {} linked markers and {} waypoints at revision {}", markerCount, newWaypoints.size(), newRevision);
	}

	public static synchronized void clear() {
		markersByPlatform = Map.of();
		waypointIds = Set.of();
		revision.incrementAndGet();
	}

	public static Optional<MarkerRecord> select(long platformId, int carCount) {
		// An unknown platform id gives MarkerSelector an empty list.
		return MarkerSelector.select(markersByPlatform.getOrDefault(platformId, List.of()), carCount, MarkerRecord::rule);
	}

	public static List<MarkerRecord> markers(long platformId) {
		return markersByPlatform.getOrDefault(platformId, List.of());
	}

	public static boolean isWaypoint(long id) {
		return waypointIds.contains(id);
	}

	public static Set<Long> waypointIds() {
		return waypointIds;
	}

	public static long revision() {
		return revision.get();
	}

	public static synchronized void replaceWaypointIds(Set<Long> ids) {
		waypointIds = Set.copyOf(ids);
		revision.incrementAndGet();
	}

	public static synchronized void addWaypointId(long id) {
		// Id 0 and ids already present are ignored, so the revision only moves on a real change;
		// the copy keeps the published set immutable.
		if (id == 0 || waypointIds.contains(id)) {
			return;
		}

		Set<Long> next = new HashSet<>(waypointIds);
		next.add(id);
		waypointIds = Set.copyOf(next);
		revision.incrementAndGet();
	}

	public static synchronized void removeWaypointId(long id) {
		// An absent id leaves the set and revision unchanged.
		if (!waypointIds.contains(id)) {
			return;
		}

		Set<Long> next = new HashSet<>(waypointIds);
		next.remove(id);
		waypointIds = Set.copyOf(next);
		revision.incrementAndGet();
	}
}
