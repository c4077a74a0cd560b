// Stand-in for MTR's TransportMode.
package org.mtr.core.data;

public enum TransportMode {
	TRAIN, BOAT, CABLE_CAR, AIRPLANE
}
