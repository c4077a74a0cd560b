// Stand-in for MTR's PathData: one rail of a vehicle's path, run forwards or backwards, from a start to an end distance, with the saved rail (platform) on it and its dwell time.
package org.mtr.core.data;

import org.mtr.core.tool.Vector;

public final class PathData {
	private final Rail rail;
	private final boolean reversed;
	private final long savedRailBaseId;
	private final long dwellTime;
	private final double startDistance;

	public PathData(Rail rail, boolean reversed, long savedRailBaseId, long dwellTime, double startDistance) {
		this.rail = rail;
		this.reversed = reversed;
		this.savedRailBaseId = savedRailBaseId;
		this.dwellTime = dwellTime;
		this.startDistance = startDistance;
	}

	public double getStartDistance() {
		return startDistance;
	}

	public double getEndDistance() {
		return startDistance + getRailLength();
	}

	public long getSavedRailBaseId() {
		return savedRailBaseId;
	}

	public long getDwellTime() {
		return dwellTime;
	}

	public double getRailLength() {
		return rail.getLength();
	}

	public Vector getPosition(double rawValue) {
		return rail.getPosition(rawValue, reversed);
	}

	public boolean isOppositeRail(PathData other) {
		return rail == other.rail && reversed != other.reversed;
	}
}
