// Stand-in for MTR's RailType: the rail types by speed limit.
package org.mtr.mod.data;

public enum RailType {
	WOODEN(20), STONE(40), EMERALD(60), IRON(80), BRICKS(100), OBSIDIAN(120), PRISMARINE(140), BLAZE(160), QUARTZ(200), DIAMOND(300);

	public final int speedLimit;

	RailType(int speedLimit) {
		this.speedLimit = speedLimit;
	}
}
