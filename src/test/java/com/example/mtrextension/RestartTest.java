/*
 * Checks that markers and waypoints survive a server restart, and that the periodic reconciliation
 * keeps the stored records in step with the simulator's platforms and rails. A restart is made by
 * stopping the session and opening a new one on the same save directory. The last test sends the
 * state through NBT and back, with a reversed duplicate waypoint entry and an entry whose tag type
 * is wrong.
 */
package com.example.mtrextension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mtrextension.block.CarStopMarkerBlockEntity;
import com.example.mtrextension.marker.MarkerRecord;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;
import com.example.mtrextension.state.ExtensionState;
import com.example.mtrextension.waypoint.WaypointRecord;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

import org.junit.jupiter.api.Test;
import org.mtr.core.data.Platform;
import org.mtr.mod.client.MinecraftClientData;

import standin.Session;

class RestartTest extends SessionTest {
	/**
	 * Connects two nodes at the given z with the 40-speed waypoint rail item. It waits three ticks
	 * so the waypoint platform exists, then returns the stored record for that node pair.
	 */
	private WaypointRecord connect(int z) {
		final class_2338 start = new class_2338(40, 64, z);
		final class_2338 end = new class_2338(60, 64, z);
		final class_1799 stack = new class_1799(MtrExtension.ROUTE_WAYPOINT_RAIL_40);
		session.connect(stack, start, end);
		session.tick(3);
		return state().waypoint(start, end);
	}

	@Test
	void markersAndWaypointsSurviveARestart() {
		final Platform platform = platform(64, 0);
		final class_2338 marker = marker(5, 63, 0);
		ExtensionService.saveMarker(session.world, marker, "3");
		final WaypointRecord kept = connect(10);
		final WaypointRecord lost = connect(20);
		// Deleting one waypoint platform before the restart checks that loading gives a waypoint
		// with a dead platform id a fresh platform, while the other waypoint keeps its id.
		session.simulator().platforms.remove(session.simulator().platformIdMap.get(lost.platformId()));
		session.simulator().sync();
		session.stop();
		session = new Session(session.save);
		session.tick(3);

		// The marker keeps rule 3 and relinks to the same platform with rail offset 1, since it
		// sits one block below the track at y 64.
		assertEquals(new MarkerRecord(marker, "3", platform.getId(), 1), state().marker(marker));
		assertEquals("3", ((CarStopMarkerBlockEntity) session.world.method_8321(marker)).rule());
		// A selection for car count 3 on that platform resolves to this marker, so the runtime
		// index was rebuilt from the saved state.
		assertEquals(marker, ExtensionRuntime.select(platform.getId(), 3).orElseThrow().position());
		assertEquals(kept, state().waypoint(kept.position1(), kept.position2()));
		final long replaced = state().waypoint(lost.position1(), lost.position2()).platformId();
		assertNotEquals(lost.platformId(), replaced);
		assertTrue(session.simulator().platformIdMap.containsKey(replaced));
		// The runtime waypoint id set holds exactly the kept id and the replacement id, not the
		// deleted one.
		assertEquals(java.util.Set.of(kept.platformId(), replaced), ExtensionRuntime.waypointIds());
	}

	@Test
	void reconciliationUnlinksAndRelinksMarkersAndDropsWaypointsWithoutRail() {
		final Platform platform = platform(64, 0);
		final class_2338 marker = marker(5, 63, 0);
		final WaypointRecord waypoint = connect(10);
		session.simulator().platforms.remove(platform);
		// Removing the rail that starts at the waypoint's first position leaves the waypoint
		// without track, so reconciliation should drop it.
		session.simulator().rails.removeIf(rail -> rail.position1.equals(Session.position(waypoint.position1())));
		session.simulator().sync();
		session.tick(402);
		// An unlinked marker keeps its record, with platform id 0, instead of being deleted.
		assertEquals(0, state().marker(marker).platformId());
		assertTrue(state().waypoints().isEmpty());
		assertFalse(ExtensionRuntime.isWaypoint(waypoint.platformId()));
		assertTrue(MinecraftClientData.getDashboardInstance().platforms.isEmpty());
		assertNull(session.simulator().platformIdMap.get(waypoint.platformId()));

		// Recreating a platform on the same rail positions lets a later reconciliation pass link
		// the marker to the new id.
		final Platform back = platform(64, 0);
		session.tick(402);
		assertEquals(back.getId(), state().marker(marker).platformId());
	}

	@Test
	void reconciliationCursorWrapsWhenTheListShrinks() {
		final Platform platform = platform(64, 0);
		final class_2338 first = marker(1, 63, 0);
		final class_2338 second = marker(2, 63, 0);
		// The two calls with two markers move the reconciliation cursor forward. Breaking the
		// second marker then shrinks the list, and the third call must still reach the first
		// marker, which loses its link because the platform is gone.
		ExtensionService.reconcileOne(session.server);
		ExtensionService.reconcileOne(session.server);
		session.world.method_22352(second, false);
		session.simulator().platforms.remove(platform);
		ExtensionService.reconcileOne(session.server);
		session.tick(2);
		assertEquals(0, state().marker(first).platformId());
	}

	@Test
	void stateGoesThroughNbtAndBack() {
		final ExtensionState state = new ExtensionState();
		final MarkerRecord marker = new MarkerRecord(new class_2338(1, -2, 3), "2-4", 9, 2);
		final WaypointRecord waypoint = new WaypointRecord(new class_2338(5, 6, 7), new class_2338(-8, 9, 10), 11);
		state.putMarker(marker);
		state.putWaypoint(waypoint);
		// method_75 writes the state into the given compound. The waypoints list, read with
		// element type 10, is then extended by hand.
		final class_2487 nbt = state.method_75(new class_2487());
		final class_2499 waypoints = nbt.method_10554("waypoints", 10);
		// This entry names the same endpoints in reverse order with platform 12. Records order
		// their endpoints, so reading yields one waypoint, and it takes platform 12 from this
		// later entry.
		final class_2487 swapped = new class_2487();
		swapped.method_10544("pos1", waypoint.position2().method_10063());
		swapped.method_10544("pos2", waypoint.position1().method_10063());
		swapped.method_10544("platform", 12);
		waypoints.add(swapped);
		// The partial entry stores pos2 with method_10569 instead of method_10544, and the result
		// of the read shows that this entry is skipped.
		final class_2487 partial = new class_2487();
		partial.method_10544("pos1", 1);
		partial.method_10569("pos2", 2);
		waypoints.add(partial);

		final ExtensionState read = ExtensionState.fromNbt(nbt);
		assertEquals(List.of(marker), List.copyOf(read.markers()));
		assertEquals(List.of(waypoint.withPlatformId(12)), List.copyOf(read.waypoints()));
	}
}
