// Stand-in for MTR's Angle: the eight directions a rail can leave a node in (east is +x, south is +z).
package org.mtr.core.tool;

public enum Angle {
	E, SE, S, SW, W, NW, N, NE;

	public static Angle fromAngle(double degrees) {
		return values()[(int) Math.floorMod(Math.round(degrees / 45), 8L)];
	}

	public Angle getOpposite() {
		return values()[(ordinal() + 4) % 8];
	}
}
