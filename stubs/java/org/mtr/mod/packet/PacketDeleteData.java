// Stand-in for MTR's PacketDeleteData: removes the platforms it names from the world's simulator, then from the clients.
package org.mtr.mod.packet;

import javax.annotation.Nullable;

import org.mtr.core.operation.DeleteDataRequest;
import org.mtr.core.simulation.Simulator;
import org.mtr.mapping.holder.ServerPlayerEntity;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mod.Init;
import org.mtr.mod.client.MinecraftClientData;

public class PacketDeleteData extends PacketRequestResponseBase {
	private final DeleteDataRequest deleteDataRequest;

	public PacketDeleteData(DeleteDataRequest deleteDataRequest) {
		this.deleteDataRequest = deleteDataRequest;
	}

	@Override
	protected void runServerOutbound(ServerWorld serverWorld, @Nullable ServerPlayerEntity serverPlayerEntity) {
		final Simulator simulator = Init.getSimulator(serverWorld);
		// Acts only on platform ids; MTR's packet passes the whole request, other kinds of data
		// too, to its core.
		simulator.run(() -> {
			simulator.platforms.removeIf(platform -> deleteDataRequest.getPlatformIds().contains(platform.getId()));
			simulator.sync();
			serverWorld.data.method_8503().execute(() -> PacketUpdateData.forEachClient(serverWorld, client -> MinecraftClientData.getDashboardInstance().platforms.removeIf(platform -> deleteDataRequest.getPlatformIds().contains(platform.getId()))));
		});
	}
}
