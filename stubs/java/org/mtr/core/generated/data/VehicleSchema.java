// Stand-in for MTR's generated VehicleSchema: a vehicle's progress, speed, dwell and stopping indices.
package org.mtr.core.generated.data;

public abstract class VehicleSchema {
	protected double railProgress;
	protected double speed;
	protected long elapsedDwellTime;
	protected long nextStoppingIndexAto;
	protected long nextStoppingIndexManual;
	protected long departureIndex;
	protected long sidingDepartureTime;

	public double getRailProgress() {
		return railProgress;
	}

	public double getSpeed() {
		return speed;
	}
}
