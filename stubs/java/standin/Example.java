// The start: the stand-in host runs one short session of the mod, printing what a player would see and the state that each job changed.
package standin;

import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;
import com.example.mtrextension.state.ExtensionState;
import com.example.mtrextension.waypoint.WaypointRecord;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.mtr.core.data.Data;
import org.mtr.core.data.Depot;
import org.mtr.core.data.PathData;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Rail;
import org.mtr.core.data.Route;
import org.mtr.core.data.RoutePlatformData;
import org.mtr.core.data.Siding;
import org.mtr.core.data.Vehicle;
import org.mtr.core.data.VehicleCar;
import org.mtr.core.data.VehicleExtraData;
import org.mtr.core.tool.Angle;
import org.mtr.mod.block.BlockNode;
import org.mtr.mod.client.MinecraftClientData;
import org.mtr.mod.item.ItemRailModifier;

import standin.launch.Launcher;

public final class Example {
	private Example() {
	}

	public static void main(String[] args) throws Exception {
		Launcher.boot().loadClass(Example.class.getName()).getMethod("run").invoke(null);
	}

	public static void run() throws Exception {
		System.out.println("== Start: the mod registered");
		final class_2960 markerId = MtrExtension.id("car_stop_marker");
		System.out.println("block " + markerId + ": " + class_7923.field_41175.method_10223(markerId).getClass().getSimpleName() + ", its item " + class_7923.field_41178.method_10223(markerId).getClass().getSimpleName() + ", block entity type for it " + class_7923.field_41181.method_10223(markerId).method_20526(MtrExtension.CAR_STOP_MARKER_BLOCK.method_9564()));
		MtrExtension.ROUTE_WAYPOINT_RAIL_ITEMS.forEach(item -> System.out.println("item " + ((ItemRailModifier) item).railType + " rail " + (item == class_7923.field_41178.method_10223(MtrExtension.id("route_waypoint_rail_" + ((ItemRailModifier) item).railType.speedLimit)))));
		System.out.println("item group " + MtrExtension.ITEM_GROUP.method_7737() + ": " + MtrExtension.ITEM_GROUP.method_47313().stream().map(stack -> stack.method_7909().getClass().getSimpleName()).collect(Collectors.joining(", ")));
		System.out.println("server receivers " + ServerPlayNetworking.getGlobalReceivers() + ", client receivers " + ClientPlayNetworking.getGlobalReceivers());
		System.out.println("config: " + Files.readAllLines(FabricLoader.getInstance().getConfigDir().resolve("mtr-extension.properties")).stream().filter(line -> line.startsWith("debug")).toList());

		final Session session = new Session("run/world");
		System.out.println("== Place and link a car stop marker one block below a platform's track");
		final Rail rail1 = session.rail(new class_2338(0, 64, 0), new class_2338(20, 64, 0), true);
		final Platform platform1 = session.platform(rail1, "Platform 1", 20000);
		final class_2338 marker = new class_2338(5, 63, 0);
		session.placeMarker(marker);
		session.tick(2);
		System.out.println("marker " + ExtensionState.get(session.world).marker(marker) + ", platform id " + Long.toHexString(platform1.getId()));

		System.out.println("== Open the editor");
		session.use(marker);
		session.tick(1);
		session.screen().forEach(line -> System.out.println("screen: " + line));

		System.out.println("== Type 3-5 and press Done");
		session.type("3-5");
		session.press("Done");
		session.tick(1);
		session.screen().forEach(line -> System.out.println("screen: " + line));
		System.out.println("runtime selects for 5 cars: " + ExtensionRuntime.select(platform1.getId(), 5).orElse(null));

		System.out.println("== A 4-car train runs through platform 1 (markers 3-5 at x 5 and 6-8 at x 12) to platform 2");
		final class_2338 marker2 = new class_2338(12, 63, 0);
		session.placeMarker(marker2);
		session.tick(2);
		System.out.println("saving 6-8: " + ExtensionService.saveMarker(session.world, marker2, "6-8"));
		final Platform platform2 = session.platform(session.rail(new class_2338(40, 64, 0), new class_2338(60, 64, 0), true), "Platform 2", 20000);
		final Vehicle train = new Vehicle(new VehicleExtraData(List.of(
				new PathData(session.rail(new class_2338(-20, 64, 0), new class_2338(0, 64, 0), false), false, 0, 0, 0),
				new PathData(rail1, false, platform1.getId(), 20000, 20),
				new PathData(session.rail(new class_2338(20, 64, 0), new class_2338(40, 64, 0), false), false, 0, 0, 40),
				new PathData(session.simulator().positionsToRail.get(platform2.getPosition1()).get(platform2.getPosition2()), false, platform2.getId(), 20000, 60),
				new PathData(session.rail(new class_2338(60, 64, 0), new class_2338(80, 64, 0), false), false, 0, 0, 80)
		), Collections.nCopies(4, new VehicleCar()), false), null, 0);
		session.simulator().vehicles.add(train);
		int ticks = 0;
		for (int step = 0; step < 4; step++) {
			final boolean moving = train.getSpeed() > 0;
			final boolean doors = train.vehicleExtraData.getDoorTarget();
			while (moving == train.getSpeed() > 0 && doors == train.vehicleExtraData.getDoorTarget()) {
				session.tick(1);
				ticks++;
			}
			System.out.printf("tick %d: %s at progress %.2f, doors %s, next stopping point %.2f%n", ticks, train.getSpeed() > 0 ? "moving" : "stopped", train.getRailProgress(), train.vehicleExtraData.getDoorTarget() ? "open" : "closed", train.vehicleExtraData.getStoppingPoint());
		}

		System.out.println("== Connect a route waypoint rail from node (40, 64, 10) to node (60, 64, 10), then wait two ticks");
		final class_2338 nodeA = new class_2338(40, 64, 10);
		final class_2338 nodeB = new class_2338(60, 64, 10);
		session.node(nodeA, Angle.E);
		session.node(nodeB, Angle.W);
		final class_1799 stack = new class_1799(MtrExtension.ROUTE_WAYPOINT_RAIL_80);
		System.out.println("clicks: " + session.click(stack, nodeA) + " " + session.click(stack, nodeB));
		session.tick(1);
		System.out.println("rail " + (Data.tryGet(session.simulator().positionsToRail, Session.position(nodeA), Session.position(nodeB)) != null) + ", nodes connected " + session.world.method_8320(nodeA).method_11654(BlockNode.IS_CONNECTED.data) + " " + session.world.method_8320(nodeB).method_11654(BlockNode.IS_CONNECTED.data) + ", record " + ExtensionState.get(session.world).waypoint(nodeA, nodeB));
		session.tick(2);
		final WaypointRecord waypoint = ExtensionState.get(session.world).waypoint(nodeA, nodeB);
		final Platform waypointPlatform = session.simulator().platformIdMap.get(waypoint.platformId());
		System.out.println("platform \"" + waypointPlatform.getName() + "\", colour " + Long.toHexString(waypointPlatform.getColor()) + ", dwell " + waypointPlatform.getDwellTime() + ", runtime waypoint ids " + ExtensionRuntime.waypointIds() + ", client platforms " + MinecraftClientData.getDashboardInstance().platforms.stream().map(Platform::getName).toList());
		final class_2338 nodeC = new class_2338(40, 64, 20);
		session.node(nodeC, Angle.N);
		session.click(stack, nodeA);
		session.click(stack, nodeC);
		System.out.println("connecting a node facing north along x: " + session.client.messages);

		System.out.println("== Waypoints are not passenger stops");
		session.tick(5);
		System.out.println("after MTR's removal of invalid saved rails the waypoint platform stays: " + session.simulator().platforms.contains(waypointPlatform));
		final Route route = new Route();
		route.getRoutePlatforms().add(new RoutePlatformData(platform1, "to Platform 2"));
		route.getRoutePlatforms().add(new RoutePlatformData(waypointPlatform, "to Waypoint"));
		route.getRoutePlatforms().add(new RoutePlatformData(platform2, "to Platform 1"));
		System.out.println("depot: after " + platform1.getName() + " comes " + new Depot(List.of(route), false).getVehiclePlatformRouteInfo(0).nextPlatform.getName() + "; looping, after " + platform2.getName() + " comes " + new Depot(List.of(route), true).getVehiclePlatformRouteInfo(2).nextPlatform.getName());
		final Siding siding = new Siding(List.of(route), 0, false);
		siding.generatePathDistancesAndTimeSegments();
		System.out.println("siding times " + siding.timeSegments.stream().map(segment -> session.simulator().platformIdMap.get(segment.platformId()).getName() + " " + segment.destination()).toList());
		final class_2338 underWaypoint = new class_2338(50, 63, 10);
		session.placeMarker(underWaypoint);
		session.tick(2);
		System.out.println("marker under the waypoint track: " + ExtensionState.get(session.world).marker(underWaypoint));

		System.out.println("== Waypoint ids on the client: a second player joins, then leaves");
		MinecraftClientData.getDashboardInstance().platforms.clear();
		final long revision = ExtensionRuntime.revision();
		final class_310 second = new class_310();
		session.server.join(second);
		session.tick(2);
		second.tick();
		System.out.println("the joining client applied ids " + ExtensionRuntime.waypointIds() + " (revision " + revision + " -> " + ExtensionRuntime.revision() + "), client platforms " + MinecraftClientData.getDashboardInstance().platforms.stream().map(Platform::getName).toList());
		second.disconnect();
		System.out.println("after it disconnects: " + ExtensionRuntime.waypointIds());
		session.stop();
	}
}
