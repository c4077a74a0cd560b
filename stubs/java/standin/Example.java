// The start: the stand-in host runs one short session of the mod, printing what a player would see and the state that each job changed.
package standin;

import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.client.ClientOptions;
import com.example.mtrextension.marker.MarkerRecord;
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
import net.minecraft.class_332;
import net.minecraft.class_5272;
import net.minecraft.class_6395;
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
import org.mtr.core.data.TransportMode;
import org.mtr.core.tool.Angle;
import org.mtr.mapping.mapper.GraphicsHolder;
import org.mtr.mod.block.BlockNode;
import org.mtr.mod.client.MinecraftClientData;
import org.mtr.mod.item.ItemRailModifier;
import org.mtr.mod.screen.ConfigScreen;
import org.mtr.mod.screen.WidgetMap;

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
		System.out.println("item group " + MtrExtension.ITEM_GROUP.method_7737() + ": " + MtrExtension.ITEM_GROUP.method_47313().stream().map(stack -> stack.method_7909() instanceof ItemRailModifier rail ? "route_waypoint_rail_" + rail.railType.speedLimit : "car_stop_marker").collect(Collectors.joining(", ")));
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
		for (int step = 0; step < 5; step++) {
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
		final class_1799 stack = new class_1799(MtrExtension.ROUTE_WAYPOINT_RAIL_80);
		session.connect(stack, nodeA, nodeB);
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

		System.out.println("== Restart: MTR loses the waypoint's platform, then the server stops and a new one starts on the same save");
		session.placeMarker(new class_2338(50, 63, 0));
		session.tick(2);
		session.simulator().platforms.remove(waypointPlatform);
		session.simulator().sync();
		session.stop();
		final Session restarted = new Session(session.save);
		restarted.tick(3);
		System.out.println("markers " + ExtensionState.get(restarted.world).markers() + ", runtime selects for 4 cars: " + ExtensionRuntime.select(platform1.getId(), 4).map(MarkerRecord::ruleText).orElse(null));
		final WaypointRecord restored = ExtensionState.get(restarted.world).waypoint(nodeA, nodeB);
		System.out.println("waypoint platform id " + waypoint.platformId() + " -> " + restored.platformId() + " (" + restarted.simulator().platformIdMap.get(restored.platformId()).getName() + "), runtime waypoint ids " + ExtensionRuntime.waypointIds());

		System.out.println("== Upkeep: platform 2 (with a marker below) and the waypoint's rail are removed in MTR; one reconciliation cycle later");
		restarted.simulator().platforms.removeIf(platform -> platform.getId() == platform2.getId());
		restarted.simulator().rails.removeIf(rail -> rail.position1.equals(Session.position(nodeA)));
		restarted.simulator().sync();
		restarted.tick(200 * (ExtensionState.get(restarted.world).markers().size() + 1) + 2);
		System.out.println("marker above platform 2's old track " + ExtensionState.get(restarted.world).marker(new class_2338(50, 63, 0)) + ", waypoints " + ExtensionState.get(restarted.world).waypoints() + ", runtime waypoint ids " + ExtensionRuntime.waypointIds() + ", client platforms " + MinecraftClientData.getDashboardInstance().platforms.stream().map(Platform::getName).toList());

		System.out.println("== MTR's config screen: the waypoint-tracks option");
		restarted.client.method_1507(new ConfigScreen());
		System.out.println("screen: " + restarted.screen());
		restarted.press(restarted.screen().get(1));
		System.out.println("after pressing: " + restarted.screen() + ", options file " + Files.readAllLines(FabricLoader.getInstance().getConfigDir().resolve("mtr-extension-client.properties")).stream().filter(line -> !line.startsWith("#")).toList());
		ClientOptions.load();
		System.out.println("read back as the next start does: " + ClientOptions.showWaypointTracks());

		System.out.println("== MTR's map with a normal and a waypoint platform: the option toggled on, off, on");
		final class_2338 nodeD = new class_2338(40, 64, 40);
		final class_2338 nodeE = new class_2338(60, 64, 40);
		restarted.node(nodeD, Angle.E);
		restarted.node(nodeE, Angle.E);
		final class_1799 railStack = new class_1799(MtrExtension.ROUTE_WAYPOINT_RAIL_80);
		final class_6395 selected = class_5272.method_27878(MtrExtension.ROUTE_WAYPOINT_RAIL_80, new class_2960("mtr", "selected"));
		final float before = selected.call(railStack, null, null, 0);
		restarted.click(railStack, nodeD);
		final float held = selected.call(railStack, null, null, 0);
		restarted.click(railStack, nodeE);
		restarted.tick(3);
		MinecraftClientData.getDashboardInstance().platforms.add(platform1);
		final WidgetMap map = new WidgetMap(TransportMode.TRAIN);
		for (int step = 0; step < 3; step++) {
			ClientOptions.toggleWaypointTracks();
			final class_332 context = new class_332();
			map.render(new GraphicsHolder(context), 0, 0, 0);
			System.out.println("waypoint tracks " + (ClientOptions.showWaypointTracks() ? "shown" : "hidden") + ", map draws " + context.lines);
		}

		System.out.println("== The route waypoint rail's mtr:selected predicate: " + before + " before a click, " + held + " holding a node, " + selected.call(railStack, null, null, 0) + " after connecting");
		restarted.stop();
	}
}
