/*
 * Keeps the saved marker and waypoint records of each world in step with the MTR simulator. Work
 * that reads or changes simulator data is queued through MtrBridge, and its results are applied
 * back on the server thread through server.execute, where state is updated and ExtensionRuntime is
 * republished. A marker is linked to the single ordinary platform one or two blocks above it. A
 * connected waypoint rail is recorded, restored after a short tick delay, and gets an MTR platform
 * whose id is stored in the record. reconcileOne re-checks one marker or waypoint per call in
 * round-robin order.
 */
package com.example.mtrextension.service;

import com.example.mtrextension.DebugLog;
import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.block.CarStopMarkerBlockEntity;
import com.example.mtrextension.marker.MarkerRecord;
import com.example.mtrextension.marker.MarkerRule;
import com.example.mtrextension.mixin.PacketRequestResponseBaseInvoker;
import com.example.mtrextension.mixin.UpdateDataResponseSchemaAccessor;
import com.example.mtrextension.network.ExtensionNetworking;
import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.state.ExtensionState;
import com.example.mtrextension.waypoint.WaypointRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.mtr.core.data.Data;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Position;
import org.mtr.core.data.Rail;
import org.mtr.core.operation.DeleteDataRequest;
import org.mtr.core.operation.UpdateDataResponse;
import org.mtr.core.simulation.Simulator;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mod.packet.PacketDeleteData;
import org.mtr.mod.packet.PacketUpdateData;

public final class ExtensionService {
	/**
	 * Holds "dimension id|record key" for each restore in progress; entries are added on the
	 * calling thread and removed from simulator tasks or server tasks, hence a concurrent set.
	 */
	private static final Set<String> waypointOperations = ConcurrentHashMap.newKeySet();
	/**
	 * Waypoints waiting for their delayed first restore; tickPending counts them down.
	 */
	private static final List<PendingWaypoint> pendingWaypoints = new ArrayList<>();
	/**
	 * Index into the candidate list that reconcileOne rebuilds on each call.
	 */
	private static int reconciliationCursor;

	private ExtensionService() {
	}

	public static void restore(class_3218 world) {
		ExtensionState state = ExtensionState.get(world);
		for (WaypointRecord waypoint : state.waypoints()) {
			if (waypoint.platformId() != 0) {
				// Waypoint ids are known before markers are relinked, so relinkMarker can skip
				// waypoint platforms.
				ExtensionRuntime.addWaypointId(waypoint.platformId());
			}
		}

		ExtensionRuntime.publishWorld(world);
		for (MarkerRecord marker : state.markers()) {
			relinkMarker(world, marker.position());
		}

		for (WaypointRecord waypoint : state.waypoints()) {
			restoreWaypoint(world, waypoint, false);
		}
	}

	public static void tickPending(MinecraftServer server) {
		// Walking backwards lets remove(index) run without skipping the next entry.
		for (int index = pendingWaypoints.size() - 1; index >= 0; index--) {
			PendingWaypoint pending = pendingWaypoints.get(index);
			if (pending.world().method_8503() != server) {
				continue;
			}

			// An entry added with 2 ticks goes to 1 on the first call and is removed and restored
			// on the second.
			if (pending.ticksRemaining() > 1) {
				pendingWaypoints.set(index, pending.withTicksRemaining(pending.ticksRemaining() - 1));
			} else {
				pendingWaypoints.remove(index);
				// The record is read again because it may have been removed or changed during the
				// delay; a removed one is not restored.
				WaypointRecord current = ExtensionState.get(pending.world())
					.waypoint(pending.record().position1(), pending.record().position2());
				if (current != null) {
					restoreWaypoint(pending.world(), current, false);
				}
			}
		}
	}

	public static void reconcileOne(MinecraftServer server) {
		List<Runnable> candidates = new ArrayList<>();
		for (class_3218 world : server.method_3738()) {
			ExtensionState state = ExtensionState.get(world);
			for (MarkerRecord marker : state.markers()) {
				candidates.add(() -> relinkMarker(world, marker.position()));
			}

			for (WaypointRecord waypoint : state.waypoints()) {
				// A waypoint still waiting for its delayed restore may not have reached the simulator
				// yet, so a missing rail does not remove it.
				boolean pending = pendingWaypoints.stream().anyMatch(entry -> entry.world() == world && entry.record().key().equals(waypoint.key()));
				candidates.add(() -> restoreWaypoint(world, waypoint, !pending));
			}
		}

		// No markers or waypoints anywhere resets the cursor and does nothing.
		if (candidates.isEmpty()) {
			reconciliationCursor = 0;
			return;
		}

		// The list can shrink between calls; for example, with 3 candidates and cursor 3 it wraps
		// to 0 and the first candidate runs.
		if (reconciliationCursor >= candidates.size()) {
			reconciliationCursor = 0;
		}

		candidates.get(reconciliationCursor++).run();
	}

	public static void resetReconciliation() {
		reconciliationCursor = 0;
		pendingWaypoints.clear();
		waypointOperations.clear();
	}

	public static void markerPlaced(class_3218 world, class_2338 pos) {
		ExtensionState state = ExtensionState.get(world);
		// An existing record, rule included, is kept; a new one starts with no rule, platform 0
		// and offset 0.
		if (state.marker(pos) == null) {
			state.putMarker(new MarkerRecord(pos.method_10062(), "", 0, 0));
		}

		relinkMarker(world, pos);
	}

	public static void markerRemoved(class_3218 world, class_2338 pos) {
		ExtensionState.get(world).removeMarker(pos);
		// Republishing drops the removed marker from the runtime snapshot.
		ExtensionRuntime.publishWorld(world);
		DebugLog.debug("Removed marker at {}", pos);
	}

	public static SaveResult saveMarker(class_3218 world, class_2338 pos, String input) {
		MarkerRule rule;
		try {
			// Parsing comes first, so bad input is reported as INVALID even on an unlinked marker.
			rule = MarkerRule.parse(input);
		} catch (IllegalArgumentException exception) {
			return SaveResult.INVALID;
		}

		ExtensionState state = ExtensionState.get(world);
		MarkerRecord current = state.marker(pos);
		// A marker counts as linked only with a platform id and a rail offset of 1 or 2, the range
		// relinkMarker produces.
		if (current == null || current.platformId() == 0 || current.railOffset() < 1 || current.railOffset() > 2) {
			return SaveResult.UNLINKED;
		}

		for (MarkerRecord other : state.markers()) {
			// Only other configured markers on the same platform can conflict.
			if (other.position().equals(pos) || other.platformId() != current.platformId() || !other.configured()) {
				continue;
			}

			if (rule.conflicts(other.rule())) {
				return SaveResult.CONFLICT;
			}
		}

		MarkerRecord updated = current.withRule(rule.serialized());
		state.putMarker(updated);
		updateMarkerBlockEntity(world, updated);
		ExtensionRuntime.publishWorld(world);
		DebugLog.debug("Saved marker {} as {} for platform {}", pos, rule, current.platformId());
		return SaveResult.SAVED;
	}

	public static void waypointRailConnected(class_3218 world, class_2338 position1, class_2338 position2) {
		ExtensionState state = ExtensionState.get(world);
		WaypointRecord existing = state.waypoint(position1, position2);
		// An existing record keeps its platform id; any pending entry for the same rail is
		// replaced, so reconnecting restarts the 2-tick delay.
		WaypointRecord record = existing == null ? new WaypointRecord(position1, position2, 0) : existing;
		state.putWaypoint(record);
		pendingWaypoints.removeIf(pending -> pending.world() == world && pending.record().key().equals(record.key()));
		pendingWaypoints.add(new PendingWaypoint(world, record, 2));
		ExtensionRuntime.publishWorld(world);

		DebugLog.debug("Registered waypoint rail from {} to {}", record.position1(), record.position2());
	}

	private static void restoreWaypoint(class_3218 world, WaypointRecord record, boolean removeWhenRailIsMissing) {
		// The key covers world and rail, so the same rail in two dimensions can restore at once,
		// while a second request for one rail is dropped until the first releases the key.
		String operationKey = world.method_27983().method_29177() + "|" + record.key();
		if (!waypointOperations.add(operationKey)) {
			return;
		}

		boolean submitted = MtrBridge.run(world, simulator -> {
			Rail rail = Data.tryGet(simulator.positionsToRail, corePosition(record.position1()), corePosition(record.position2()));
			// With no rail, the key is released at once; removal is only requested when the caller
			// allows it, and it runs on the server thread.
			if (rail == null) {
				waypointOperations.remove(operationKey);
				if (removeWhenRailIsMissing) {
					world.method_8503().execute(() -> removeMissingWaypoint(world, record));
				}

				return;
			}

			// A stored platform id that the simulator still has needs no new platform.
			if (record.platformId() != 0 && simulator.platformIdMap.containsKey(record.platformId())) {
				waypointOperations.remove(operationKey);
				return;
			}

			Platform platform = new Platform(corePosition(record.position1()), corePosition(record.position2()), rail.getTransportMode(), simulator);
			platform.setName("Waypoint " + record.position1().method_23854() + " to " + record.position2().method_23854());
			platform.setColor(0xF5A623);
			platform.setDwellTime(0);
			// The new id is marked as a waypoint before the platform is added, so relinkMarker
			// never links a marker to it.
			ExtensionRuntime.addWaypointId(platform.getId());
			simulator.platforms.add(platform);
			simulator.sync();
			simulator.save();

			// The key is released only here, after the id is stored, so another restore for this
			// rail cannot create a second platform in between.
			world.method_8503().execute(() -> {
				waypointOperations.remove(operationKey);
				ExtensionState state = ExtensionState.get(world);
				WaypointRecord current = state.waypoint(record.position1(), record.position2());
				// If the record was removed meanwhile, the new platform is withdrawn from the
				// runtime, clients and the simulator.
				if (current == null) {
					ExtensionRuntime.removeWaypointId(platform.getId());
					ExtensionNetworking.broadcastWaypointIds(world.method_8503());
					deleteWaypointPlatform(world, platform.getId());
					return;
				}

				// The old platform id is dropped from the waypoint set before the new one is
				// stored.
				if (current.platformId() != 0) {
					ExtensionRuntime.removeWaypointId(current.platformId());
				}

				state.putWaypoint(current.withPlatformId(platform.getId()));
				ExtensionRuntime.publishWorld(world);
				ExtensionNetworking.broadcastWaypointIds(world.method_8503());
				sendWaypointToClients(world, simulator, platform);
				DebugLog.debug("Created waypoint rail {} as MTR platform {}", current.key(), platform.getId());
			});
		});

		if (!submitted) {
			waypointOperations.remove(operationKey);
			MtrExtension.LOGGER.warn("MTR simulator is not available while restoring waypoint rail {}", record.key());
		}
	}

	private static void removeMissingWaypoint(class_3218 world, WaypointRecord expected) {
		ExtensionState state = ExtensionState.get(world);
		WaypointRecord current = state.waypoint(expected.position1(), expected.position2());
		// A record whose platform id changed since the check, or that is gone, is left alone, so a
		// waypoint that was restored meanwhile is not removed.
		if (current == null || current.platformId() != expected.platformId()) {
			return;
		}

		state.removeWaypoint(current.position1(), current.position2());
		pendingWaypoints.removeIf(pending -> pending.world() == world && pending.record().key().equals(current.key()));
		if (current.platformId() != 0) {
			ExtensionRuntime.removeWaypointId(current.platformId());
		}

		ExtensionRuntime.publishWorld(world);
		ExtensionNetworking.broadcastWaypointIds(world.method_8503());
		if (current.platformId() != 0) {
			deleteWaypointPlatform(world, current.platformId());
		}
		DebugLog.debug("Removed waypoint metadata for missing rail {}", current.key());
	}

	public static void syncWaypointPlatforms(class_3218 world) {
		// The ids are collected on the server thread before the simulator task; none at all skips
		// the simulator.
		List<Long> waypointIds = ExtensionState.get(world).waypoints().stream()
			.map(WaypointRecord::platformId)
			.filter(id -> id != 0)
			.toList();
		if (waypointIds.isEmpty()) {
			return;
		}

		MtrBridge.run(world, simulator -> {
			UpdateDataResponse response = new UpdateDataResponse(simulator);
			ObjectArrayList<Platform> platforms = ((UpdateDataResponseSchemaAccessor) response).mtrExtension$getPlatforms();
			waypointIds.stream()
				.map(id -> simulator.platformIdMap.get(id.longValue()))
				.filter(Objects::nonNull)
				.forEach(platforms::add);
			// Only ids the simulator still knows are sent, and nothing is sent when none match.
			if (!platforms.isEmpty()) {
				PacketUpdateData.sendDirectlyToClientDepotUpdate(new ServerWorld(world), response);
			}
		});
	}

	private static void sendWaypointToClients(class_3218 world, Simulator simulator, Platform platform) {
		UpdateDataResponse response = new UpdateDataResponse(simulator);
		((UpdateDataResponseSchemaAccessor) response).mtrExtension$getPlatforms().add(platform);
		PacketUpdateData.sendDirectlyToClientDepotUpdate(new ServerWorld(world), response);
	}

	private static void deleteWaypointPlatform(class_3218 world, long platformId) {
		// Id 0 means no platform, so there is nothing to delete.
		if (platformId == 0) {
			return;
		}

		PacketDeleteData packet = new PacketDeleteData(new DeleteDataRequest().addPlatformId(platformId));
		((PacketRequestResponseBaseInvoker) packet).mtrExtension$runServerOutbound(new ServerWorld(world), null);
	}

	public static void relinkMarker(class_3218 world, class_2338 pos) {
		boolean submitted = MtrBridge.run(world, simulator -> {
			long platformId = 0;
			int railOffset = 0;
			// Link only when exactly one non-waypoint platform lies one or two blocks above the marker
			for (int offset = 1; offset <= 2; offset++) {
				Position candidate = corePosition(pos.method_10086(offset));
				List<Platform> matches = new ArrayList<>();
				for (Platform platform : simulator.platforms) {
					if (ExtensionRuntime.isWaypoint(platform.getId())) {
						continue;
					}

					if (platform.getApproximateClosestDistance(candidate, simulator) == 0) {
						matches.add(platform);
					}
				}

				if (matches.size() == 1) {
					platformId = matches.get(0).getId();
					railOffset = offset;
					break;
				}
			}

			long resultPlatformId = platformId;
			int resultRailOffset = railOffset;
			world.method_8503().execute(() -> {
				ExtensionState state = ExtensionState.get(world);
				MarkerRecord existing = state.marker(pos);
				// A marker removed while the search ran is not recreated.
				if (existing == null) {
					return;
				}

				long acceptedPlatformId = resultPlatformId;
				int acceptedRailOffset = resultRailOffset;
				// A stored rule is checked again on the new platform, since another marker there
				// may already hold a conflicting rule.
				if (!existing.ruleText().isBlank() && acceptedPlatformId != 0) {
					MarkerRule existingRule;
					try {
						existingRule = existing.rule();
					} catch (IllegalArgumentException exception) {
						// A stored rule that no longer parses clears the whole record, link
						// included.
						MarkerRecord reset = new MarkerRecord(existing.position(), "", 0, 0);
						state.putMarker(reset);
						updateMarkerBlockEntity(world, reset);
						ExtensionRuntime.publishWorld(world);
						MtrExtension.LOGGER.warn("Reset malformed stored rule for marker {}", pos);
						return;
					}

					for (MarkerRecord other : state.markers()) {
						if (!other.position().equals(pos) && other.platformId() == acceptedPlatformId && other.configured()) {
							if (existingRule.conflicts(other.rule())) {
								// On conflict the marker stays unlinked but keeps its rule text.
								acceptedPlatformId = 0;
								acceptedRailOffset = 0;
								MtrExtension.LOGGER.warn(
									"Marker {} could not link because rule {} conflicts with marker {}",
									pos,
									existingRule,
									other.position()
								);
								break;
							}
						}
					}
				}

				// An unchanged link skips the write and republish.
				if (existing.platformId() == acceptedPlatformId && existing.railOffset() == acceptedRailOffset) {
					return;
				}

				MarkerRecord updated = existing.withLink(acceptedPlatformId, acceptedRailOffset);
				state.putMarker(updated);
				updateMarkerBlockEntity(world, updated);
				ExtensionRuntime.publishWorld(world);
				DebugLog.debug("Marker {} link changed to platform {} with rail offset {}", pos, acceptedPlatformId, acceptedRailOffset);
			});
		});

		if (!submitted) {
			MtrExtension.LOGGER.warn("MTR simulator is not available while linking marker {}", pos);
		}
	}

	private static void updateMarkerBlockEntity(class_3218 world, MarkerRecord marker) {
		// Nothing is updated when method_22340 is false for the position; the saved record is
		// still the source of the values.
		if (!world.method_22340(marker.position())) {
			return;
		}

		class_2586 blockEntity = world.method_8321(marker.position());
		if (blockEntity instanceof CarStopMarkerBlockEntity markerBlockEntity) {
			markerBlockEntity.update(marker.ruleText(), marker.platformId(), marker.railOffset());
		}
	}

	private static Position corePosition(class_2338 pos) {
		return new Position(pos.method_10263(), pos.method_10264(), pos.method_10260());
	}

	/**
	 * Sent to the client as the result of a save request.
	 */
	public enum SaveResult {
		SAVED,
		INVALID,
		UNLINKED,
		CONFLICT
	}

	/**
	 * Immutable; withTicksRemaining returns a copy with the new count.
	 */
	private record PendingWaypoint(class_3218 world, WaypointRecord record, int ticksRemaining) {
		private PendingWaypoint withTicksRemaining(int value) {
			return new PendingWaypoint(world, record, value);
		}
	}
}
