// Stand-in for MTR's PacketUpdateData: a new rail goes to the world's simulator; a depot update's platforms go to each client.
package org.mtr.mod.packet;

import java.util.function.Consumer;

import net.minecraft.class_310;

import org.mtr.core.data.Rail;
import org.mtr.core.operation.UpdateDataResponse;
import org.mtr.core.simulation.Simulator;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mod.Init;
import org.mtr.mod.client.MinecraftClientData;

public final class PacketUpdateData {
	private PacketUpdateData() {
	}

	public static void sendDirectlyToServerRail(ServerWorld serverWorld, Rail rail) {
		final Simulator simulator = Init.getSimulator(serverWorld);
		simulator.run(() -> {
			simulator.rails.add(rail);
			simulator.sync();
		});
	}

	public static void sendDirectlyToClientDepotUpdate(ServerWorld serverWorld, UpdateDataResponse updateDataResponse) {
		forEachClient(serverWorld, client -> MinecraftClientData.getDashboardInstance().update(updateDataResponse.getPlatforms()));
	}

	/**
	 * Runs the action on the client thread of each player of the world's server.
	 */
	static void forEachClient(ServerWorld serverWorld, Consumer<class_310> action) {
		serverWorld.data.method_8503().method_3760().method_14571().forEach(player -> {
			final class_310 client = player.field_13987.client;
			client.execute(() -> action.accept(client));
		});
	}
}
