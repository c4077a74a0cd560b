// Stand-in for MTR's VehiclePosition.
package org.mtr.core.data;

public final class VehiclePosition {
}
