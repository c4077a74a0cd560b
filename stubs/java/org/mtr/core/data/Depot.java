// Stand-in for MTR's Depot: the stops of its routes in order; a vehicle's previous, current and next stop wrap when the depot repeats infinitely.
package org.mtr.core.data;

import java.util.List;

import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public final class Depot {
	private final ObjectArrayList<PlatformRouteDetails> platformsInRoute = new ObjectArrayList<>();
	private final boolean repeatInfinitely;

	public Depot(List<Route> routes, boolean repeatInfinitely) {
		this.repeatInfinitely = repeatInfinitely;
		routes.forEach(route -> {
			for (int index = 0; index < route.getRoutePlatforms().size(); index++) {
				platformsInRoute.add(new PlatformRouteDetails(route.getRoutePlatforms().get(index).platform, route, index));
			}
		});
	}

	public boolean getRepeatInfinitely() {
		return repeatInfinitely;
	}

	public VehicleExtraData.VehiclePlatformRouteInfo getVehiclePlatformRouteInfo(int stopIndex) {
		final PlatformRouteDetails previous = get(stopIndex - 1);
		final PlatformRouteDetails current = get(stopIndex);
		final PlatformRouteDetails next = get(stopIndex + 1);
		final PlatformRouteDetails afterNext = get(stopIndex + 2);
		return new VehicleExtraData.VehiclePlatformRouteInfo(
				previous == null ? null : previous.platform,
				current == null ? null : current.platform,
				next == null ? null : next.platform,
				current == null ? null : current.route,
				next == null ? null : next.route,
				afterNext == null ? null : afterNext.route,
				next == null ? Integer.MAX_VALUE : next.platformIndex
		);
	}

	private PlatformRouteDetails get(int index) {
		final int wrapped = repeatInfinitely && !platformsInRoute.isEmpty() ? Math.floorMod(index, platformsInRoute.size()) : index;
		return wrapped >= 0 && wrapped < platformsInRoute.size() ? platformsInRoute.get(wrapped) : null;
	}

	private record PlatformRouteDetails(Platform platform, Route route, int platformIndex) {
	}
}
