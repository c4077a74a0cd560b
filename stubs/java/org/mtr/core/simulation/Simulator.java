// Stand-in for MTR's Simulator: one dimension's data; each step runs the queued work, removes invalid saved rails and moves the vehicles. Its rails and platforms are kept in the save.
package org.mtr.core.simulation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.mtr.core.data.Data;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Rail;
import org.mtr.core.data.Vehicle;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class Simulator extends Data {
	public final String dimension;
	public final ObjectArrayList<Vehicle> vehicles = new ObjectArrayList<>();
	private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
	private final Map<String, Object> save;

	@SuppressWarnings("unchecked")
	public Simulator(String dimension, Map<String, Object> save) {
		this.dimension = dimension;
		this.save = save;
		rails.addAll((List<Rail>) save.getOrDefault("rails", List.of()));
		platforms.addAll((List<Platform>) save.getOrDefault("platforms", List.of()));
		sync();
	}

	public void run(Runnable task) {
		queue.add(task);
	}

	public void save() {
		save.put("rails", new ArrayList<>(rails));
		save.put("platforms", new ArrayList<>(platforms));
	}

	public void tick(long millisElapsed) {
		for (int count = queue.size(); count > 0; count--) {
			queue.poll().run();
		}
		if (platforms.removeIf(platform -> platform.isInvalidSavedRail(this))) {
			sync();
		}
		vehicles.forEach(vehicle -> vehicle.simulate(millisElapsed));
	}
}
