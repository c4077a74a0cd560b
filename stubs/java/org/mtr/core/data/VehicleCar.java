// Stand-in for MTR's VehicleCar: one car of a vehicle.
package org.mtr.core.data;

public final class VehicleCar {
}
