// Stand-in for MTR's core Main: the simulators of a running server.
package org.mtr.core;

import java.util.List;

import org.mtr.core.simulation.Simulator;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectImmutableList;

public class Main {
	private final ObjectImmutableList<Simulator> simulators;

	public Main(List<Simulator> simulators) {
		this.simulators = new ObjectImmutableList<>(simulators);
	}

	public Simulator getSimulator(String dimension) {
		return simulators.stream().filter(simulator -> simulator.dimension.equals(dimension)).findFirst().orElse(null);
	}

	public void tick(long millisElapsed) {
		simulators.forEach(simulator -> simulator.tick(millisElapsed));
	}

	public void save() {
		simulators.forEach(Simulator::save);
	}
}
