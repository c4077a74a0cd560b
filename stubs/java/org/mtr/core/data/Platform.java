// Stand-in for MTR's Platform: a saved rail with a dwell time.
package org.mtr.core.data;

public final class Platform extends SavedRailBase {
	private long dwellTime;

	public Platform(Position position1, Position position2, TransportMode transportMode, Data data) {
		super(position1, position2, transportMode);
	}

	public long getDwellTime() {
		return dwellTime;
	}

	public void setDwellTime(long dwellTime) {
		this.dwellTime = dwellTime;
	}

	/**
	 * The Manhattan distance from the position to the nearest whole block along the platform's
	 * rail; 0 on the rail, Double.MAX_VALUE when the rail is missing.
	 */
	public double getApproximateClosestDistance(Position position, Data data) {
		final Rail rail = Data.tryGet(data.positionsToRail, position1, position2);
		return rail == null ? Double.MAX_VALUE : Rail.blocksBetween(position1, position2).stream().mapToLong(block -> block.manhattanDistance(position)).min().orElse(Long.MAX_VALUE);
	}
}
