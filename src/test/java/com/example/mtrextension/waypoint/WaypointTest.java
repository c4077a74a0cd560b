/*
 * Covers route waypoint rails. Connecting two nodes with the waypoint rail item builds a rail and,
 * a few ticks later, a waypoint platform that is kept in the state, in the runtime id set and on
 * the client dashboard. The tests also check that depots and sidings skip waypoints as passenger
 * stops, that a waypoint disappears with its rail, and that joining and leaving players update the
 * ids. The last two tests cover the record's endpoint rules and when the runtime revision changes.
 */
package com.example.mtrextension.waypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.SessionTest;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.mtr.core.data.Data;
import org.mtr.core.data.Depot;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Rail;
import org.mtr.core.data.Route;
import org.mtr.core.data.RoutePlatformData;
import org.mtr.core.data.Siding;
import org.mtr.core.data.VehicleExtraData.VehiclePlatformRouteInfo;
import org.mtr.core.tool.Angle;
import org.mtr.mod.block.BlockNode;
import org.mtr.mod.client.MinecraftClientData;

import standin.Session;

class WaypointTest extends SessionTest {
	private static final class_2338 NODE_A = new class_2338(40, 64, 10);
	private static final class_2338 NODE_B = new class_2338(60, 64, 10);
	private final class_1799 stack = new class_1799(MtrExtension.ROUTE_WAYPOINT_RAIL_80);

	/**
	 * Connects NODE_A to NODE_B, waits three ticks, and resolves the stored waypoint's platform id
	 * through the simulator's id map.
	 */
	private Platform connect() {
		session.connect(stack, NODE_A, NODE_B);
		session.tick(3);
		return session.simulator().platformIdMap.get(state().waypoint(NODE_A, NODE_B).platformId());
	}

	private long waypointPlatforms() {
		// Counts waypoint platforms by the Waypoint prefix their names start with.
		return session.simulator().platforms.stream().filter(platform -> platform.getName().startsWith("Waypoint")).count();
	}

	@Test
	void connectingTwoNodesMakesARailAndTwoTicksLaterAWaypointPlatform() {
		final Platform platform = connect();
		assertTrue(session.world.method_8320(NODE_A).method_11654(BlockNode.IS_CONNECTED.data) && session.world.method_8320(NODE_B).method_11654(BlockNode.IS_CONNECTED.data));
		// The name lists both endpoints. The fixed colour, zero dwell time and membership in the
		// id set mark the platform as a waypoint.
		assertEquals("Waypoint 40, 64, 10 to 60, 64, 10", platform.getName());
		assertEquals(0xF5A623, platform.getColor());
		assertEquals(0, platform.getDwellTime());
		assertEquals(Set.of(platform.getId()), ExtensionRuntime.waypointIds());
		assertTrue(MinecraftClientData.getDashboardInstance().platforms.contains(platform));

		// A north-facing node at z 30 cannot join NODE_A, which faces east, so no rail is created
		// and the action bar says why.
		final class_2338 north = new class_2338(40, 64, 30);
		session.node(north, Angle.N);
		session.click(stack, NODE_A);
		session.click(stack, north);
		session.tick(3);
		assertNull(Data.tryGet(session.simulator().positionsToRail, Session.position(NODE_A), Session.position(north)));
		assertEquals(List.of("[action bar] The rail cannot join these two nodes as they face"), session.client.messages);
	}

	@Test
	void connectingTheSameRailAgainOrSneakingGivesOnePlatform() {
		session.connect(stack, NODE_A, NODE_B);
		session.connect(stack, NODE_A, NODE_B);
		session.tick(3);
		assertEquals(1, waypointPlatforms());
		// Clicking the nodes in reverse order while sneaking still leaves one waypoint platform
		// and one record.
		session.player.method_5660(true);
		session.click(stack, NODE_B);
		session.click(stack, NODE_A);
		session.tick(6);
		assertEquals(1, waypointPlatforms());
		assertEquals(1, state().waypoints().size());
	}

	@Test
	void reconciliationKeepsAWaypointWhoseRailHasNotReachedTheSimulator() {
		// The waypoint is recorded before any rail exists and reconciliation runs once. The record
		// must survive, so that once the rail appears its platform is created.
		ExtensionService.waypointRailConnected(session.world, NODE_A, NODE_B);
		ExtensionService.reconcileOne(session.server);
		session.tick(1);
		session.rail(NODE_A, NODE_B, false);
		session.tick(2);
		assertTrue(session.simulator().platformIdMap.containsKey(state().waypoint(NODE_A, NODE_B).platformId()));
	}

	@Test
	void waypointsAreNoPassengerStops() {
		final Platform waypoint = connect();
		final Rail rail = Data.tryGet(session.simulator().positionsToRail, waypoint.getPosition1(), waypoint.getPosition2());
		final Platform a = platform(64, 0);
		final Platform b = platform(64, 20);
		// A marker under the waypoint rail at x 50 gets platform id 0, so it does not link to the
		// waypoint platform.
		assertEquals(0, state().marker(marker(50, 63, 10)).platformId());
		final Route route = new Route();
		route.getRoutePlatforms().add(new RoutePlatformData(a, "to B"));
		route.getRoutePlatforms().add(new RoutePlatformData(waypoint, "to W"));
		route.getRoutePlatforms().add(new RoutePlatformData(b, "to A"));
		// In a non-looping depot the platform after a is b, so the waypoint in between is skipped.
		assertEquals(b, new Depot(List.of(route), false).getVehiclePlatformRouteInfo(0).nextPlatform);
		// On the looping route, index 2 is b. Its previous and next platforms are both a, with the
		// waypoint skipped in both directions.
		final VehiclePlatformRouteInfo looping = new Depot(List.of(route), true).getVehiclePlatformRouteInfo(2);
		assertEquals(a, looping.previousPlatform);
		assertEquals(a, looping.nextPlatform);
		// At index 1, the waypoint, thisPlatform reports a instead of the waypoint.
		assertEquals(a, new Depot(List.of(route), false).getVehiclePlatformRouteInfo(1).thisPlatform);
		final Siding siding = new Siding(List.of(route), 0, false);
		siding.generatePathDistancesAndTimeSegments();
		// The time segments list only a and b, each with its own destination text.
		assertEquals(List.of(new Siding.TimeSegment(a.getId(), "to B"), new Siding.TimeSegment(b.getId(), "to A")), siding.timeSegments);

		final Route onlyWaypoints = new Route();
		onlyWaypoints.getRoutePlatforms().add(new RoutePlatformData(waypoint, ""));
		// A route made only of waypoints has no passenger platform to report, so thisPlatform is
		// null.
		assertNull(new Depot(List.of(onlyWaypoints), true).getVehiclePlatformRouteInfo(0).thisPlatform);

		assertTrue(session.simulator().platforms.contains(waypoint));
		// Removing the rail and syncing drops the waypoint platform within one tick.
		session.simulator().rails.remove(rail);
		session.simulator().sync();
		session.tick(1);
		assertFalse(session.simulator().platforms.contains(waypoint));
	}

	@Test
	void aJoiningPlayerGetsTheIdsAndPlatformsAndLeavingClearsThem() {
		final Platform platform = connect();
		// Clearing the dashboard first shows that the second client's join sends the platforms
		// again.
		MinecraftClientData.getDashboardInstance().platforms.clear();
		final long revision = ExtensionRuntime.revision();
		final class_310 second = new class_310();
		session.server.join(second);
		session.tick(2);
		second.tick();
		// The join raises the revision, and the new client receives the id set and the waypoint
		// platform. Disconnecting empties the ids.
		assertTrue(ExtensionRuntime.revision() > revision);
		assertEquals(Set.of(platform.getId()), ExtensionRuntime.waypointIds());
		assertEquals(Set.of(platform), MinecraftClientData.getDashboardInstance().platforms);
		second.disconnect();
		assertTrue(ExtensionRuntime.waypointIds().isEmpty());
	}

	@Test
	void recordOrdersEndpointsAndRefusesEqualOnes() {
		// Endpoints are stored in a fixed order, so reversed pairs compare equal and match in
		// either order. Equal endpoints throw.
		assertEquals(new WaypointRecord(NODE_A, NODE_B, 1), new WaypointRecord(NODE_B, NODE_A, 1));
		assertTrue(new WaypointRecord(NODE_B, NODE_A, 1).matches(NODE_A, NODE_B));
		assertThrows(IllegalArgumentException.class, () -> new WaypointRecord(NODE_A, NODE_A, 1));
	}

	@Test
	void runtimeRevisionMovesOnlyOnChanges() {
		final long start = ExtensionRuntime.revision();
		// Adding id 0 or removing an absent id leaves the revision unchanged. A repeated add
		// counts once, and each real add or remove raises the revision by one.
		ExtensionRuntime.addWaypointId(0);
		ExtensionRuntime.removeWaypointId(5);
		assertEquals(start, ExtensionRuntime.revision());
		ExtensionRuntime.addWaypointId(5);
		ExtensionRuntime.addWaypointId(5);
		assertEquals(start + 1, ExtensionRuntime.revision());
		assertTrue(ExtensionRuntime.isWaypoint(5));
		ExtensionRuntime.removeWaypointId(5);
		assertEquals(start + 2, ExtensionRuntime.revision());
		assertFalse(ExtensionRuntime.isWaypoint(5));
	}
}
