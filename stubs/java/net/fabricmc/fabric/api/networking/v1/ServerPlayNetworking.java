// Stand-in for Fabric API's ServerPlayNetworking: server receivers by channel id; send hands a copy of the bytes to the player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	public static Set<class_2960> getGlobalReceivers() {
		return RECEIVERS.keySet();
	}

	public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
		// Runs the client receiver at once on this thread; Fabric API sends the packet over the
		// network.
		ClientPlayNetworking.receive(player.field_13987.client, channel, buf.copy());
	}

	/**
	 * A packet from the player's client arrives: the receiver for its channel reads it.
	 */
	public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
		final PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler != null) {
			handler.receive(player.method_51469().method_8503(), player, player.field_13987, buf, new PacketSender() {
			});
		}
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
	}
}
