// Stand-in for MTR's Siding: its routes, the dwell adjustments for late and early vehicles, and the stops its timing covers.
package org.mtr.core.data;

import java.util.List;

import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public final class Siding {
	public final ObjectArrayList<TimeSegment> timeSegments = new ObjectArrayList<>();
	private final List<Route> routes;
	private final long delayedVehicleReduceDwellTimePercentage;
	private final boolean earlyVehicleIncreaseDwellTime;

	public Siding(List<Route> routes, long delayedVehicleReduceDwellTimePercentage, boolean earlyVehicleIncreaseDwellTime) {
		this.routes = routes;
		this.delayedVehicleReduceDwellTimePercentage = delayedVehicleReduceDwellTimePercentage;
		this.earlyVehicleIncreaseDwellTime = earlyVehicleIncreaseDwellTime;
	}

	public long getDelayedVehicleReduceDwellTimePercentage() {
		return delayedVehicleReduceDwellTimePercentage;
	}

	public boolean getEarlyVehicleIncreaseDwellTime() {
		return earlyVehicleIncreaseDwellTime;
	}

	/**
	 * Unlike MTR's siding, which works out the path distances and the timing of each segment, this
	 * stub computes no distances or times and only lists one segment per route stop, carrying the
	 * platform id and the destination shown there.
	 */
	public void generatePathDistancesAndTimeSegments() {
		timeSegments.clear();
		for (final Route route : routes) {
			final ObjectArrayList<RoutePlatformData> routePlatforms = route.getRoutePlatforms();
			for (int index = 0; index < routePlatforms.size(); index++) {
				timeSegments.add(new TimeSegment(routePlatforms.get(index).platform.getId(), route.getDestination(index)));
			}
		}
	}

	public record TimeSegment(long platformId, String destination) {
	}
}
