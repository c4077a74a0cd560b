/*
 * An immutable pair of distinct rail endpoints with a platform id, stored in a fixed order so that
 * both directions share one key.
 */
package com.example.mtrextension.waypoint;

import net.minecraft.class_2338;

public record WaypointRecord(class_2338 position1, class_2338 position2, long platformId) {
	public WaypointRecord {
		position1 = position1.method_10062();
		position2 = position2.method_10062();
		if (position1.equals(position2)) {
			throw new IllegalArgumentException("Waypoint rail endpoints must be different");
		}
		// Order the endpoints so the key does not depend on direction
		if (position1.method_10063() > position2.method_10063()) {
			final class_2338 temp = position1;
			position1 = position2;
			position2 = temp;
		}
	}

	public String key() {
		// For endpoints whose longs are 7 and 3, the constructor swaps them and the key is "3:7".
		return position1.method_10063() + ":" + position2.method_10063();
	}

	public boolean matches(class_2338 first, class_2338 second) {
		// Compares only the endpoints, ignoring platformId, and throws if first equals second.
		return key().equals(new WaypointRecord(first, second, 0).key());
	}

	public WaypointRecord withPlatformId(long newPlatformId) {
		return new WaypointRecord(position1, position2, newPlatformId);
	}
}
