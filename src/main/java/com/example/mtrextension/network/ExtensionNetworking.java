/*
 * Handles the car-stop marker editor packets between server and client and sends players the set
 * of waypoint platform ids. A save request is decoded on the receiving thread, then checked and
 * applied on the server thread, and every request gets a result packet with the marker's stored
 * state. Opening and saving both pass through canEdit.
 */
package com.example.mtrextension.network;

import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.marker.MarkerRecord;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;
import com.example.mtrextension.state.ExtensionState;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ExtensionNetworking {
	public static final class_2960 OPEN_MARKER = MtrExtension.id("open_marker");
	public static final class_2960 SAVE_MARKER = MtrExtension.id("save_marker");
	public static final class_2960 SAVE_RESULT = MtrExtension.id("save_result");
	public static final class_2960 WAYPOINT_IDS = MtrExtension.id("waypoint_ids");

	private ExtensionNetworking() {
	}

	public static void registerServer() {
		// The position and rule are read here, in the order the client writes them, and only the
		// decoded values go to server.execute, so world and state access stays on the server
		// thread.
		ServerPlayNetworking.registerGlobalReceiver(SAVE_MARKER, (server, player, handler, buffer, responseSender) -> {
			class_2338 pos = buffer.method_10811();
			String rule = buffer.method_10800(32);
			server.execute(() -> saveMarker(player, pos, rule));
		});
		// A joining player gets the current waypoint ids and the waypoint platforms of the world
		// they are in.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> server.execute(() -> {
			sendWaypointIds(handler.field_14140);
			ExtensionService.syncWaypointPlatforms(handler.field_14140.method_51469());
		}));
	}

	public static void broadcastWaypointIds(MinecraftServer server) {
		server.method_3760().method_14571().forEach(ExtensionNetworking::sendWaypointIds);
	}

	private static void sendWaypointIds(class_3222 player) {
		Set<Long> waypointIds = ExtensionRuntime.waypointIds();
		class_2540 buffer = PacketByteBufs.create();
		// The count comes first so the receiver knows how many longs follow; an empty set sends
		// only a zero count.
		buffer.method_10804(waypointIds.size());
		waypointIds.forEach(buffer::writeLong);
		ServerPlayNetworking.send(player, WAYPOINT_IDS, buffer);
	}

	public static void openMarkerScreen(class_3222 player, class_2338 pos) {
		if (!canEdit(player, pos)) {
			return;
		}

		// A fresh link is requested before the record is read; with no record the reply carries an
		// empty rule and platform id 0.
		ExtensionService.relinkMarker(player.method_51469(), pos);
		MarkerRecord marker = ExtensionState.get(player.method_51469()).marker(pos);
		class_2540 buffer = PacketByteBufs.create();
		buffer.method_10807(pos);
		buffer.method_10814(marker == null ? "" : marker.ruleText());
		buffer.writeLong(marker == null ? 0L : marker.platformId());
		ServerPlayNetworking.send(player, OPEN_MARKER, buffer);
	}

	private static void saveMarker(class_3222 player, class_2338 pos, String rule) {
		ExtensionService.SaveResult result;
		// A failed edit check is reported as UNLINKED without touching state, and the reply always
		// carries the stored rule and platform so the client can show the current values.
		if (!canEdit(player, pos)) {
			result = ExtensionService.SaveResult.UNLINKED;
		} else {
			result = ExtensionService.saveMarker(player.method_51469(), pos, rule);
		}

		MarkerRecord marker = ExtensionState.get(player.method_51469()).marker(pos);
		class_2540 response = PacketByteBufs.create();
		response.method_10807(pos);
		response.method_10817(result);
		response.method_10814(marker == null ? "" : marker.ruleText());
		response.writeLong(marker == null ? 0L : marker.platformId());
		ServerPlayNetworking.send(player, SAVE_RESULT, response);
	}

	private static boolean canEdit(class_3222 player, class_2338 pos) {
		// All four checks must hold: method_5649 to the block centre (coordinates plus 0.5) is at
		// most 64.0, method_7294 is true, method_8505 allows the player at pos, and the block
		// there is CAR_STOP_MARKER_BLOCK.
		return player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0D
			&& player.method_7294()
			&& player.method_51469().method_8505(player, pos)
			&& player.method_51469().method_8320(pos).method_27852(MtrExtension.CAR_STOP_MARKER_BLOCK);
	}
}
