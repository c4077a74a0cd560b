/*
 * Client entry point. It loads ClientOptions, adds a waypoint-track toggle button to MTR's
 * ConfigScreen, gives each waypoint rail item an mtr:selected predicate, and registers three
 * packet receivers. Each receiver reads its buffer right away and hands the effect to
 * client.execute. WAYPOINT_IDS passes a new id set to ExtensionRuntime, OPEN_MARKER opens a
 * MarkerScreen and SAVE_RESULT updates it. A disconnect clears ExtensionRuntime.
 */
package com.example.mtrextension.client;

import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.network.ExtensionNetworking;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_5272;
import net.minecraft.class_634;

import org.mtr.mod.screen.ConfigScreen;

@Environment(EnvType.CLIENT)
public final class MtrExtensionClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientOptions.load();
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			// Only MTR's config screen gets the button.
			if (!(screen instanceof ConfigScreen)) {
				return;
			}
			// The label is recomputed from ClientOptions after each toggle, so it matches the
			// stored value.
			final class_4185 waypointButton = class_4185.method_46430(waypointButtonText(), button -> {
				ClientOptions.toggleWaypointTracks();
				button.method_25355(waypointButtonText());
			}).method_46434(scaledWidth / 2 - 100, scaledHeight - 26, 200, 20).method_46431();
			Screens.getButtons(screen).add(waypointButton);
		});
		final class_2960 selected = new class_2960("mtr", "selected");
		// Waypoint rail items show as selected once they hold a stored position
		MtrExtension.ROUTE_WAYPOINT_RAIL_ITEMS.forEach(item -> class_5272.method_27879(item, selected,
				(stack, world, entity, seed) -> stack.method_7985() && stack.method_7969().method_10545("pos") ? 1F : 0F));
		ClientPlayNetworking.registerGlobalReceiver(ExtensionNetworking.WAYPOINT_IDS, (class_310 client, class_634 handler, class_2540 buffer, PacketSender responseSender) -> {
			// The order (a count from method_10816, then that many longs) must match the server's
			// writer.
			final int count = buffer.method_10816();
			final Set<Long> waypointIds = new HashSet<>();
			// A zero or negative count skips the loop and sends an empty set, and the set drops
			// duplicate ids.
			for (int index = 0; index < count; index++) {
				waypointIds.add(buffer.readLong());
			}
			client.execute(() -> ExtensionRuntime.replaceWaypointIds(waypointIds));
		});
		// ExtensionRuntime.clear also runs on server stop, so both sides reset the same runtime
		// state.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ExtensionRuntime.clear());
		ClientPlayNetworking.registerGlobalReceiver(ExtensionNetworking.OPEN_MARKER, (class_310 client, class_634 handler, class_2540 buffer, PacketSender responseSender) -> {
			final class_2338 pos = buffer.method_10811();
			// The read order (position, rule capped at 32, platform id) must mirror the server's
			// OPEN_MARKER writer.
			final String rule = buffer.method_10800(32);
			final long platformId = buffer.readLong();
			client.execute(() -> client.method_1507(new MarkerScreen(pos, rule, platformId)));
		});
		ClientPlayNetworking.registerGlobalReceiver(ExtensionNetworking.SAVE_RESULT, (class_310 client, class_634 handler, class_2540 buffer, PacketSender responseSender) -> {
			final class_2338 pos = buffer.method_10811();
			// Unlike OPEN_MARKER, this packet puts the SaveResult between position and rule.
			final ExtensionService.SaveResult result = buffer.method_10818(ExtensionService.SaveResult.class);
			final String rule = buffer.method_10800(32);
			final long platformId = buffer.readLong();
			client.execute(() -> {
				// A reply is dropped if the current screen is not a MarkerScreen or shows a
				// different position, for example after the player closed it.
				if (client.field_1755 instanceof MarkerScreen screen && screen.position().equals(pos)) {
					screen.showResult(result, rule, platformId);
				}
			});
		});
	}

	private static class_2561 waypointButtonText() {
		// The key changes with the stored value, ending in waypoint_tracks_on or
		// waypoint_tracks_off.
		return class_2561.method_43471(ClientOptions.showWaypointTracks() ? "options." + MtrExtension.MOD_ID + ".waypoint_tracks_on" : "options." + MtrExtension.MOD_ID + ".waypoint_tracks_off");
	}
}
