/*
 * Runs an action on the MTR simulator whose dimension equals the world's id. It returns false,
 * without running anything, when MTR's main instance is null or no simulator matches, and true
 * once the action is handed to simulator.run.
 */
package com.example.mtrextension.service;

import com.example.mtrextension.mixin.MtrInitAccessor;
import com.example.mtrextension.mixin.MtrMainAccessor;

import java.util.function.Consumer;

import net.minecraft.class_3218;

import org.mtr.core.Main;
import org.mtr.core.simulation.Simulator;
import org.mtr.mapping.holder.World;
import org.mtr.mod.Init;

public final class MtrBridge {
	private MtrBridge() {
	}

	public static boolean run(class_3218 world, Consumer<Simulator> action) {
		Main main = MtrInitAccessor.mtrExtension$getMain();
		if (main == null) {
			return false;
		}

		String dimension = Init.getWorldId(new World(world));
		for (Simulator simulator : ((MtrMainAccessor) main).mtrExtension$getSimulators()) {
			if (simulator.dimension.equals(dimension)) {
				// The first matching simulator gets the action; callers apply server-side changes
				// through server.execute.
				simulator.run(() -> action.accept(simulator));
				return true;
			}
		}

		return false;
	}
}
