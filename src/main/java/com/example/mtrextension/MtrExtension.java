/*
 * Mod entry point that builds the marker block and ten waypoint rail items, registers them with a
 * block entity type and an item group, and hooks server events. On world load it seeds
 * ExtensionRuntime with the nonzero platform ids found in ExtensionState and then publishes the
 * world. Once the server has started it runs ExtensionService.restore for each world, runs pending
 * work every tick and reconciles one entry every 200 ticks. On stop it resets the tick counter,
 * reconciliation and runtime, so a later server in the same process starts from zero.
 */
package com.example.mtrextension;

import com.example.mtrextension.block.CarStopMarkerBlock;
import com.example.mtrextension.block.CarStopMarkerBlockEntity;
import com.example.mtrextension.network.ExtensionNetworking;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;
import com.example.mtrextension.state.ExtensionState;
import com.example.mtrextension.waypoint.RouteWaypointRailItem;
import com.example.mtrextension.waypoint.WaypointRecord;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.mtr.mod.data.RailType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MtrExtension implements ModInitializer {
	public static final String MOD_ID = "mtr_extension";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Built at class load, before onInitialize registers it; its settings are copied from
	 * class_2246.field_10085 with strength 2.
	 */
	public static final class_2248 CAR_STOP_MARKER_BLOCK = new CarStopMarkerBlock(FabricBlockSettings.copyOf(class_2246.field_10085).strength(2));
	/**
	 * Each rail item wraps one MTR RailType. The numeric suffix in the field and registry names is
	 * the only thing pairing them, so keep both in step when adding a tier.
	 */
	public static final class_1792 ROUTE_WAYPOINT_RAIL_20 = new RouteWaypointRailItem(RailType.WOODEN);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_40 = new RouteWaypointRailItem(RailType.STONE);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_60 = new RouteWaypointRailItem(RailType.EMERALD);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_80 = new RouteWaypointRailItem(RailType.IRON);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_100 = new RouteWaypointRailItem(RailType.BRICKS);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_120 = new RouteWaypointRailItem(RailType.OBSIDIAN);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_140 = new RouteWaypointRailItem(RailType.PRISMARINE);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_160 = new RouteWaypointRailItem(RailType.BLAZE);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_200 = new RouteWaypointRailItem(RailType.QUARTZ);
	public static final class_1792 ROUTE_WAYPOINT_RAIL_300 = new RouteWaypointRailItem(RailType.DIAMOND);
	/**
	 * Fixed, ascending order. The list fills the item group here and gets the selected predicate
	 * on the client, so an item left out of it is registered but gets neither.
	 */
	public static final List<class_1792> ROUTE_WAYPOINT_RAIL_ITEMS = List.of(
			ROUTE_WAYPOINT_RAIL_20, ROUTE_WAYPOINT_RAIL_40, ROUTE_WAYPOINT_RAIL_60, ROUTE_WAYPOINT_RAIL_80,
			ROUTE_WAYPOINT_RAIL_100, ROUTE_WAYPOINT_RAIL_120, ROUTE_WAYPOINT_RAIL_140, ROUTE_WAYPOINT_RAIL_160,
			ROUTE_WAYPOINT_RAIL_200, ROUTE_WAYPOINT_RAIL_300
	);
	/**
	 * Both are assigned in onInitialize and stay null before it. CarStopMarkerBlockEntity passes
	 * CAR_STOP_MARKER_BLOCK_ENTITY to its super constructor, so no marker entity can be made
	 * earlier.
	 */
	public static class_1761 ITEM_GROUP;
	public static class_2591<CarStopMarkerBlockEntity> CAR_STOP_MARKER_BLOCK_ENTITY;
	/**
	 * Counts server ticks since the last reconcileOne; it is reset here and on server stop.
	 */
	private static int reconciliationTicks;

	@Override
	public void onInitialize() {
		// Loaded first so the debug flag is set before anything below can log through DebugLog.
		DebugLog.load();
		// The block must be registered before the block entity type below is built from it.
		registerBlock("car_stop_marker", CAR_STOP_MARKER_BLOCK);
		registerItem("route_waypoint_rail_20", ROUTE_WAYPOINT_RAIL_20);
		registerItem("route_waypoint_rail_40", ROUTE_WAYPOINT_RAIL_40);
		registerItem("route_waypoint_rail_60", ROUTE_WAYPOINT_RAIL_60);
		registerItem("route_waypoint_rail_80", ROUTE_WAYPOINT_RAIL_80);
		registerItem("route_waypoint_rail_100", ROUTE_WAYPOINT_RAIL_100);
		registerItem("route_waypoint_rail_120", ROUTE_WAYPOINT_RAIL_120);
		registerItem("route_waypoint_rail_140", ROUTE_WAYPOINT_RAIL_140);
		registerItem("route_waypoint_rail_160", ROUTE_WAYPOINT_RAIL_160);
		registerItem("route_waypoint_rail_200", ROUTE_WAYPOINT_RAIL_200);
		registerItem("route_waypoint_rail_300", ROUTE_WAYPOINT_RAIL_300);
		CAR_STOP_MARKER_BLOCK_ENTITY = class_2378.method_10230(
				class_7923.field_41181,
				id("car_stop_marker"),
				class_2591.class_2592.<CarStopMarkerBlockEntity>method_20528(CarStopMarkerBlockEntity::new, CAR_STOP_MARKER_BLOCK).method_11034(null)
		);
		ITEM_GROUP = class_2378.method_10230(
				class_7923.field_44687,
				id(MOD_ID),
				FabricItemGroup.builder()
						.method_47321(class_2561.method_43471("itemGroup." + MOD_ID))
						.method_47320(() -> new class_1799(CAR_STOP_MARKER_BLOCK))
						.method_47317((context, entries) -> {
							entries.method_45421(CAR_STOP_MARKER_BLOCK);
							ROUTE_WAYPOINT_RAIL_ITEMS.forEach(entries::method_45421);
						})
						.method_47324()
		);
		ExtensionNetworking.registerServer();
		ServerWorldEvents.LOAD.register((final MinecraftServer server, final class_3218 world) -> {
			// A platform id of 0 is the unlinked value, as MarkerScreen also treats it, so such
			// waypoints add nothing to the runtime id set.
			for (final WaypointRecord waypoint : ExtensionState.get(world).waypoints()) {
				if (waypoint.platformId() != 0L) {
					ExtensionRuntime.addWaypointId(waypoint.platformId());
				}
			}
			// Published after the loop so the ids added above are already present.
			ExtensionRuntime.publishWorld(world);
		});
		ServerLifecycleEvents.SERVER_STARTED.register((final MinecraftServer server) -> server.method_3738().forEach(ExtensionService::restore));
		ServerTickEvents.END_SERVER_TICK.register((final MinecraftServer server) -> {
			ExtensionService.tickPending(server);
			// Reconcile one entry every 200 ticks
			if (++reconciliationTicks >= 200) {
				reconciliationTicks = 0;
				ExtensionService.reconcileOne(server);
			}
		});
		ServerLifecycleEvents.SERVER_STOPPED.register((final MinecraftServer server) -> {
			reconciliationTicks = 0;
			ExtensionService.resetReconciliation();
			ExtensionRuntime.clear();
		});
	}

	private static void registerBlock(final String name, final class_2248 block) {
		class_2378.method_10230(class_7923.field_41175, id(name), block);
		// The block's class_1747 is registered through the same field_41178 registry that
		// registerItem uses, under the same id, so that name must not also be passed to
		// registerItem.
		class_2378.method_10230(class_7923.field_41178, id(name), new class_1747(block, new class_1792.class_1793()));
	}

	private static void registerItem(final String name, final class_1792 item) {
		class_2378.method_10230(class_7923.field_41178, id(name), item);
	}

	/**
	 * Every id the mod registers goes through here, so all of them share the MOD_ID namespace.
	 */
	public static class_2960 id(final String path) {
		return new class_2960(MOD_ID, path);
	}
}
