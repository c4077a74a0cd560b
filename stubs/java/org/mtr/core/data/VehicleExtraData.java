// Stand-in for MTR's VehicleExtraData: a vehicle's path, cars, manual setting, stopping point and doors.
package org.mtr.core.data;

import java.util.List;

import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectImmutableList;

public class VehicleExtraData {
	public final ObjectImmutableList<PathData> immutablePath;
	public final ObjectImmutableList<VehicleCar> immutableVehicleCars;
	private final boolean isManualAllowed;
	private double stoppingPoint;
	private boolean doorTarget;

	public VehicleExtraData(List<PathData> path, List<VehicleCar> cars, boolean isManualAllowed) {
		immutablePath = new ObjectImmutableList<>(path);
		immutableVehicleCars = new ObjectImmutableList<>(cars);
		this.isManualAllowed = isManualAllowed;
	}

	public boolean getIsManualAllowed() {
		return isManualAllowed;
	}

	public double getStoppingPoint() {
		return stoppingPoint;
	}

	public boolean getDoorTarget() {
		return doorTarget;
	}

	void setStoppingPoint(double stoppingPoint) {
		this.stoppingPoint = stoppingPoint;
	}

	void openDoors() {
		doorTarget = true;
	}

	void closeDoors() {
		doorTarget = false;
	}

	/**
	 * In this stub both repeat indices are fixed at 0, unlike MTR, which returns the repeat
	 * indices it stores.
	 */
	int getRepeatIndex1() {
		return 0;
	}

	int getRepeatIndex2() {
		return 0;
	}

	double getTotalDistance() {
		return immutablePath.isEmpty() ? 0 : immutablePath.get(immutablePath.size() - 1).getEndDistance();
	}

	public static final class VehiclePlatformRouteInfo {
		public final Platform previousPlatform;
		public final Platform thisPlatform;
		public final Platform nextPlatform;
		public final Route thisRoute;
		public final Route nextRoute;
		public final Route routeAfterNext;
		public final int nextPlatformIndex;

		public VehiclePlatformRouteInfo(Platform previousPlatform, Platform thisPlatform, Platform nextPlatform, Route thisRoute, Route nextRoute, Route routeAfterNext, int nextPlatformIndex) {
			this.previousPlatform = previousPlatform;
			this.thisPlatform = thisPlatform;
			this.nextPlatform = nextPlatform;
			this.thisRoute = thisRoute;
			this.nextRoute = nextRoute;
			this.routeAfterNext = routeAfterNext;
			this.nextPlatformIndex = nextPlatformIndex;
		}
	}
}
