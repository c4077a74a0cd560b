// Stand-in for MTR's Init: on server start it runs core Main with one simulator per world (kept in the save), steps them after each server tick, and saves them on stop.
package org.mtr.mod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

import org.mtr.core.Main;
import org.mtr.core.simulation.Simulator;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mapping.holder.World;

public final class Init {
	private static Main main;

	private Init() {
	}

	/**
	 * MTR's own entrypoint.
	 */
	@SuppressWarnings("unchecked")
	public static void init() {
		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			final List<Simulator> simulators = new ArrayList<>();
			server.method_3738().forEach(world -> {
				final String dimension = getWorldId(new World(world));
				simulators.add(new Simulator(dimension, (Map<String, Object>) server.save().computeIfAbsent("mtr:" + dimension, ignored -> new HashMap<String, Object>())));
			});
			main = new Main(simulators);
		});
		ServerTickEvents.END_SERVER_TICK.register(server -> main.tick(50));
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			main.save();
			main = null;
		});
	}

	public static String getWorldId(World world) {
		return ((class_3218) world.data).method_27983().method_29177().toString().replace(':', '/');
	}

	public static Simulator getSimulator(ServerWorld serverWorld) {
		return main.getSimulator(getWorldId(new World(serverWorld.data)));
	}
}
