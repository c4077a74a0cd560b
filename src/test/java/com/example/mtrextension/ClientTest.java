/*
 * Checks two client-side effects of the waypoint-track option: the config screen button flips the
 * option and saves it to a properties file, and the route map draws one line fewer while the
 * option is off. Both tests change ClientOptions state that other tests also use, so each one
 * restores it before it ends. The first test does this by deleting the file and reloading. The
 * second toggles a fourth time.
 */
package com.example.mtrextension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mtrextension.client.ClientOptions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5272;
import net.minecraft.class_6395;

import org.junit.jupiter.api.Test;
import org.mtr.core.data.TransportMode;
import org.mtr.core.tool.Angle;
import org.mtr.mapping.mapper.GraphicsHolder;
import org.mtr.mod.client.MinecraftClientData;
import org.mtr.mod.screen.ConfigScreen;
import org.mtr.mod.screen.WidgetMap;

class ClientTest extends SessionTest {
	/**
	 * ClientOptions reads and writes this file. With the file deleted, load falls back to waypoint
	 * tracks shown, as the last assertion of the first test proves.
	 */
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("mtr-extension-client.properties");

	@Test
	void theConfigScreenButtonTogglesAndSavesTheOption() throws Exception {
		// Starting without the file gives the shown state that the first screen assertion expects.
		Files.deleteIfExists(FILE);
		ClientOptions.load();
		session.client.method_1507(new ConfigScreen());
		assertEquals(List.of("MTR Options", "Waypoint tracks: shown"), session.screen());
		session.press("Waypoint tracks: shown");
		assertEquals("Waypoint tracks: hidden", session.screen().get(1));
		assertTrue(Files.readString(FILE).contains("showWaypointTracks=false"));
		// Reloading from the file shows that the saved value, and not only the in-memory toggle,
		// drives the option.
		ClientOptions.load();
		assertFalse(ClientOptions.showWaypointTracks());
		Files.delete(FILE);
		ClientOptions.load();
		assertTrue(ClientOptions.showWaypointTracks());
	}

	@Test
	void theMapLeavesOutWaypointTracksWhileTheOptionIsOff() {
		final class_2338 start = new class_2338(40, 64, 10);
		final class_2338 end = new class_2338(60, 64, 10);
		final class_1799 stack = new class_1799(MtrExtension.ROUTE_WAYPOINT_RAIL_20);
		// The mtr:selected predicate reports whether a first node is pending. It is 0 before any
		// click, 1 after the first click, and 0 again once the second click completes the
		// connection.
		final class_6395 selected = class_5272.method_27878(MtrExtension.ROUTE_WAYPOINT_RAIL_20, new class_2960("mtr", "selected"));
		session.node(start, Angle.E);
		session.node(end, Angle.E);
		assertEquals(0, selected.call(stack, null, null, 0));
		session.click(stack, start);
		assertEquals(1, selected.call(stack, null, null, 0));
		session.click(stack, end);
		assertEquals(0, selected.call(stack, null, null, 0));
		session.tick(3);
		// A regular platform is put straight onto the dashboard, so every frame has one line that
		// the option does not affect.
		MinecraftClientData.getDashboardInstance().platforms.add(platform(64, 0));

		final WidgetMap map = new WidgetMap(TransportMode.TRAIN);
		final List<List<String>> drawn = new ArrayList<>();
		// Renders three times and toggles after each frame, giving on, off, on. The sizes 2, 1, 2
		// show that the waypoint track is the one line left out, and the middle frame holds only
		// Platform 0.
		for (int step = 0; step < 3; step++) {
			final class_332 context = new class_332();
			map.render(new GraphicsHolder(context), 0, 0, 0);
			drawn.add(context.lines);
			ClientOptions.toggleWaypointTracks();
		}
		// The fourth toggle returns the option to its starting value for the tests that follow.
		ClientOptions.toggleWaypointTracks();
		assertEquals(List.of(2, 1, 2), drawn.stream().map(List::size).toList());
		assertEquals(List.of("Platform 0"), drawn.get(1));
	}
}
