// Stand-in for MTR's SavedRailBase: a platform or siding is invalid once no rail that may carry it joins its two positions.
package org.mtr.core.data;

import org.mtr.core.generated.data.SavedRailBaseSchema;

public abstract class SavedRailBase extends SavedRailBaseSchema {
	protected SavedRailBase(Position position1, Position position2, TransportMode transportMode) {
		super(position1, position2, transportMode);
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getColor() {
		return color;
	}

	public void setColor(long color) {
		this.color = color;
	}

	public TransportMode getTransportMode() {
		return transportMode;
	}

	public Position getPosition1() {
		return position1;
	}

	public Position getPosition2() {
		return position2;
	}

	public boolean isInvalidSavedRail(Data data) {
		final Rail rail = Data.tryGet(data.positionsToRail, position1, position2);
		return rail == null || !rail.canHaveSavedRail();
	}
}
