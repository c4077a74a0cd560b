// Stand-in for MTR's Rail: a straight track between two node positions, run at the nodes' height through the block centres.
package org.mtr.core.data;

import java.util.ArrayList;
import java.util.List;

import org.mtr.core.tool.Vector;

public final class Rail {
	public final Position position1;
	public final Position position2;
	private final TransportMode transportMode;
	private final boolean canHaveSavedRail;

	public Rail(Position position1, Position position2, TransportMode transportMode, boolean canHaveSavedRail) {
		this.position1 = position1;
		this.position2 = position2;
		this.transportMode = transportMode;
		this.canHaveSavedRail = canHaveSavedRail;
	}

	public TransportMode getTransportMode() {
		return transportMode;
	}

	/**
	 * Only platform and siding rails may carry a platform or siding.
	 */
	public boolean canHaveSavedRail() {
		return canHaveSavedRail;
	}

	public double getLength() {
		return Math.sqrt(Math.pow(position2.getX() - position1.getX(), 2) + Math.pow(position2.getY() - position1.getY(), 2) + Math.pow(position2.getZ() - position1.getZ(), 2));
	}

	public Vector getPosition(double distance, boolean reversed) {
		final Position start = reversed ? position2 : position1;
		final Position end = reversed ? position1 : position2;
		final double ratio = getLength() == 0 ? 0 : distance / getLength();
		return new Vector(start.getX() + 0.5 + (end.getX() - start.getX()) * ratio, start.getY() + (end.getY() - start.getY()) * ratio, start.getZ() + 0.5 + (end.getZ() - start.getZ()) * ratio);
	}

	/**
	 * The whole blocks that a straight line from one position to the other passes.
	 */
	public static List<Position> blocksBetween(Position position1, Position position2) {
		final long dx = position2.getX() - position1.getX();
		final long dy = position2.getY() - position1.getY();
		final long dz = position2.getZ() - position1.getZ();
		final long steps = Math.max(1, Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))));
		final List<Position> blocks = new ArrayList<>();
		for (long step = 0; step <= steps; step++) {
			blocks.add(new Position(position1.getX() + Math.round((double) dx * step / steps), position1.getY() + Math.round((double) dy * step / steps), position1.getZ() + Math.round((double) dz * step / steps)));
		}
		return blocks;
	}
}
