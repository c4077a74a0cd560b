// Stand-in for MTR's Vehicle: runs along its path at a fixed speed, stops at the stopping point, dwells with its doors open and starts up again.
package org.mtr.core.data;

import javax.annotation.Nullable;

import org.mtr.core.generated.data.VehicleSchema;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectAVLTreeMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class Vehicle extends VehicleSchema {
	public final VehicleExtraData vehicleExtraData;
	private final Siding siding;
	private long stoppingCooldown;
	private long deviation;
	private long doorCooldown;
	private static final int DOOR_DELAY = 2000;
	public static final int DOOR_MOVE_TIME = 3200;
	/**
	 * Blocks per millisecond.
	 */
	private static final double SPEED = 0.02;

	public Vehicle(VehicleExtraData vehicleExtraData, Siding siding, long deviation) {
		this.vehicleExtraData = vehicleExtraData;
		this.siding = siding;
		this.deviation = deviation;
		speed = SPEED;
		setNextStoppingIndex();
	}

	public long getDeviation() {
		return deviation;
	}

	public void simulate(long millisElapsed) {
		if (speed == 0) {
			simulateStopped(millisElapsed, null, 0);
		} else {
			final double stoppingPoint = getPathStoppingPoint();
			// The vehicle moves at the fixed SPEED and stops at once on reaching the stopping
			// point, with none of the acceleration or braking of MTR's vehicle; for example, 50 ms
			// adds 1 block of progress.
			railProgress = Math.min(railProgress + speed * millisElapsed, stoppingPoint);
			if (railProgress >= stoppingPoint) {
				speed = 0;
				elapsedDwellTime = 0;
			}
		}
	}

	public void startUp(long departureIndex, long sidingDepartureTime) {
		vehicleExtraData.closeDoors();
		railProgress += 0.01;
		speed = SPEED;
		elapsedDwellTime = 0;
		this.departureIndex = departureIndex;
		this.sidingDepartureTime = sidingDepartureTime;
		setNextStoppingIndex();
	}

	private void simulateStopped(long millisElapsed, @Nullable ObjectArrayList<Object2ObjectAVLTreeMap<Position, Object2ObjectAVLTreeMap<Position, VehiclePosition>>> vehiclePositions, int currentIndex) {
		final int index = (int) nextStoppingIndexAto;
		// The path's dwell time is used unchanged, so the siding's dwell adjustments for late and
		// early vehicles and the deviation have no effect here.
		final long dwellTime = index < vehicleExtraData.immutablePath.size() ? vehicleExtraData.immutablePath.get(index).getDwellTime() : 0;
		if (dwellTime <= 0) {
			return;
		}
		elapsedDwellTime += millisElapsed;
		if (elapsedDwellTime >= DOOR_DELAY && elapsedDwellTime < dwellTime - DOOR_MOVE_TIME) {
			vehicleExtraData.openDoors();
		} else {
			vehicleExtraData.closeDoors();
		}
		if (elapsedDwellTime >= dwellTime && railBlockedDistance(currentIndex, railProgress, 0, vehiclePositions, true, false) < 0) {
			startUp(departureIndex, sidingDepartureTime);
		}
	}

	/**
	 * No one drives a vehicle by hand in this host.
	 */
	private boolean isCurrentlyManual() {
		return false;
	}

	/**
	 * No other vehicle runs in this host, so nothing blocks the rail ahead.
	 */
	private double railBlockedDistance(int index, double stoppingDistance, double checkAhead, @Nullable ObjectArrayList<Object2ObjectAVLTreeMap<Position, Object2ObjectAVLTreeMap<Position, VehiclePosition>>> vehiclePositions, boolean reverse, boolean ignoreTransportMode) {
		return -1;
	}

	private double getPathStoppingPoint() {
		double stoppingPoint = stoppingPointAt((int) nextStoppingIndexAto);
		if (railProgress > stoppingPoint) {
			setNextStoppingIndex();
			stoppingPoint = stoppingPointAt((int) nextStoppingIndexAto);
		}
		return stoppingPoint;
	}

	private double stoppingPointAt(int index) {
		return index >= vehicleExtraData.immutablePath.size() - 1 ? vehicleExtraData.getTotalDistance() : vehicleExtraData.immutablePath.get(index).getEndDistance();
	}

	/**
	 * Picks the first path entry from the current one that has a dwell time.
	 */
	private void setNextStoppingIndex() {
		int index = 0;
		while (index < vehicleExtraData.immutablePath.size() - 1 && railProgress >= vehicleExtraData.immutablePath.get(index).getEndDistance()) {
			index++;
		}
		while (index < vehicleExtraData.immutablePath.size() - 1 && vehicleExtraData.immutablePath.get(index).getDwellTime() <= 0) {
			index++;
		}
		nextStoppingIndexAto = index;
		nextStoppingIndexManual = index;
		vehicleExtraData.setStoppingPoint(stoppingPointAt(index));
	}
}
