/*
 * Checks start-up wiring without a session. The registries must hold the marker block, its item
 * and its block entity type, and the ten waypoint rail items must map in order onto the rail types
 * and their speed limits. The item group must list those items after the marker item. The class
 * also checks which network receivers each side registers, and whether the debug switch is read
 * from the config file or from a system property.
 */
package com.example.mtrextension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.mtr.mod.data.RailType;
import org.mtr.mod.item.ItemRailModifier;

class StartTest {
	@Test
	void startRegistersBlockItemsGroupAndReceivers() {
		assertInstanceOf(com.example.mtrextension.block.CarStopMarkerBlock.class, class_7923.field_41175.method_10223(MtrExtension.id("car_stop_marker")));
		assertInstanceOf(class_1747.class, class_7923.field_41178.method_10223(MtrExtension.id("car_stop_marker")));
		// The block entity type registered under car_stop_marker must accept the marker block's
		// default state.
		assertTrue(class_7923.field_41181.method_10223(MtrExtension.id("car_stop_marker")).method_20526(MtrExtension.CAR_STOP_MARKER_BLOCK.method_9564()));
		final List<class_1792> expectedGroup = new ArrayList<>(List.of(MtrExtension.CAR_STOP_MARKER_BLOCK.method_8389()));
		// Each speed picks RailType.values() by position, so route_waypoint_rail_20 uses the first
		// rail type and its speed limit must be 20. Reordering either list breaks this pairing.
		final int[] speeds = {20, 40, 60, 80, 100, 120, 140, 160, 200, 300};
		for (int index = 0; index < speeds.length; index++) {
			final class_1792 item = class_7923.field_41178.method_10223(MtrExtension.id("route_waypoint_rail_" + speeds[index]));
			assertEquals(RailType.values()[index], ((ItemRailModifier) item).railType);
			assertEquals(speeds[index], ((ItemRailModifier) item).railType.speedLimit);
			expectedGroup.add(item);
		}
		// The group contents are compared as an ordered list: the marker item first, then the rail
		// items in rising speed.
		assertEquals(expectedGroup, MtrExtension.ITEM_GROUP.method_47313().stream().map(stack -> stack.method_7909()).toList());
		// The server registers exactly one receiver and the client exactly three. Adding a packet
		// channel means updating these sets.
		assertEquals(Set.of(MtrExtension.id("save_marker")), ServerPlayNetworking.getGlobalReceivers());
		assertEquals(Set.of(MtrExtension.id("open_marker"), MtrExtension.id("save_result"), MtrExtension.id("waypoint_ids")), ClientPlayNetworking.getGlobalReceivers());
	}

	@Test
	void debugSwitchComesFromTheFileOrTheProperty() throws Exception {
		final Path file = FabricLoader.getInstance().getConfigDir().resolve("mtr-extension.properties");
		final PrintStream err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is redirected so the debug lines can be searched, and the finally block
		// restores it.
		System.setErr(new PrintStream(log, true));
		try {
			Files.deleteIfExists(file);
			DebugLog.load();
			// Loading with no file present writes a default file that contains debug=false.
			assertTrue(Files.readString(file).contains("debug=false"));
			DebugLog.debug("first");
			Files.writeString(file, "debug=true\n");
			DebugLog.load();
			DebugLog.debug("second");
			Files.writeString(file, "debug=false\n");
			// The property turns debug on even though the file now says false, so "third" is still
			// logged.
			System.setProperty("mtr_extension.debug", "true");
			DebugLog.load();
			DebugLog.debug("third");
		} finally {
			// Clearing the property and reloading leaves debug off for later tests, because the
			// file says false at this point.
			System.clearProperty("mtr_extension.debug");
			DebugLog.load();
			System.setErr(err);
		}
		assertFalse(log.toString().contains("[debug] first"));
		assertTrue(log.toString().contains("[debug] second"));
		assertTrue(log.toString().contains("[debug] third"));
	}
}
