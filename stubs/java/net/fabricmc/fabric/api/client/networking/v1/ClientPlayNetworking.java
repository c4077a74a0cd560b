// Stand-in for Fabric API's ClientPlayNetworking: client receivers by channel id; send hands a copy of the bytes to the server's receiver for this client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	public static Set<class_2960> getGlobalReceivers() {
		return RECEIVERS.keySet();
	}

	public static void send(class_2960 channel, class_2540 buf) {
		// Runs the server receiver at once on this thread; Fabric API sends the packet over the
		// network.
		ServerPlayNetworking.receive(class_310.method_1551().method_1562().serverHandler.field_14140, channel, buf.copy());
	}

	/**
	 * A packet from the server arrives: the receiver for its channel reads it.
	 */
	public static void receive(class_310 client, class_2960 channel, class_2540 buf) {
		final PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler != null) {
			handler.receive(client, client.method_1562(), buf, new PacketSender() {
			});
		}
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
	}
}
