// Stand-in for MTR's Position: a block position, ordered by x, then y, then z.
package org.mtr.core.data;

public final class Position implements Comparable<Position> {
	private final long x;
	private final long y;
	private final long z;

	public Position(long x, long y, long z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	public long getZ() {
		return z;
	}

	public long manhattanDistance(Position other) {
		return Math.abs(x - other.x) + Math.abs(y - other.y) + Math.abs(z - other.z);
	}

	@Override
	public int compareTo(Position other) {
		return x != other.x ? Long.compare(x, other.x) : y != other.y ? Long.compare(y, other.y) : Long.compare(z, other.z);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Position position && compareTo(position) == 0;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(x * 961 + y * 31 + z);
	}

	@Override
	public String toString() {
		return x + ", " + y + ", " + z;
	}
}
