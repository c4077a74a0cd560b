/*
 * Drives a four-car train along a fixed five-rail path and checks where it stops and how long it
 * waits when car stop markers sit by platform 1. Each test builds the track with train, stores one
 * or more marker rules, then ticks until a condition holds and compares tick counts and rail
 * progress. A marker at x along the straight platform gives progress x plus 40, and the platform's
 * own end is at progress 80.
 */
package com.example.mtrextension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mtrextension.runtime.ExtensionRuntime;
import com.example.mtrextension.service.ExtensionService;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.mtr.core.data.PathData;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Rail;
import org.mtr.core.data.Siding;
import org.mtr.core.data.Vehicle;
import org.mtr.core.data.VehicleCar;
import org.mtr.core.data.VehicleExtraData;

/**
 * A path of five 40-block rails along x: approach, platform 1 (x 0 to 40), gap, platform 2 (x 80 to
 * 120), run-out; each platform dwells 20 s. One tick moves a train one block.
 */
class VehicleStopTest extends SessionTest {
	private Platform platform1;

	/**
	 * Builds both platforms, then a path whose second entry uses the simulator's rail for platform
	 * 1, so markers linked to that platform apply to it. platform1End lets a test tilt platform 1.
	 * deviation and siding go straight into the vehicle for the schedule test.
	 */
	private Vehicle train(class_2338 platform1End, long deviation, Siding siding) {
		platform1 = session.platform(session.rail(new class_2338(0, 64, 0), platform1End, true), "Platform 1", 20000);
		final Platform platform2 = session.platform(session.rail(new class_2338(80, 64, 0), new class_2338(120, 64, 0), true), "Platform 2", 20000);
		// Looks up the rail the simulator stores under platform 1's two positions, instead of
		// creating a new rail for the path.
		final Rail platform1Rail = session.simulator().platforms.stream().filter(platform -> platform == platform1).findFirst().map(platform -> session.simulator().positionsToRail.get(platform.getPosition1()).get(platform.getPosition2())).orElseThrow();
		final List<PathData> path = List.of(
				new PathData(session.rail(new class_2338(-40, 64, 0), new class_2338(0, 64, 0), false), false, 0, 0, 0),
				new PathData(platform1Rail, false, platform1.getId(), 20000, 40),
				new PathData(session.rail(new class_2338(40, 64, 0), new class_2338(80, 64, 0), false), false, 0, 0, 80),
				new PathData(session.rail(new class_2338(80, 64, 0), new class_2338(120, 64, 0), true), false, platform2.getId(), 20000, 120),
				new PathData(session.rail(new class_2338(120, 64, 0), new class_2338(160, 64, 0), false), false, 0, 0, 160)
		);
		// With four cars, rules 3-5 and 4-8 both contain the count. The first test shows that the
		// 3-5 marker wins, matching the selector's choice for 4 in the rule tests.
		final Vehicle vehicle = new Vehicle(new VehicleExtraData(path, Collections.nCopies(4, new VehicleCar()), false), siding, deviation);
		session.simulator().vehicles.add(vehicle);
		return vehicle;
	}

	/**
	 * Places a marker one block below the y 64 track and requires the save to report SAVED.
	 */
	private void saveMarker(int x, int z, String rule) {
		final class_2338 pos = marker(x, 63, z);
		assertEquals(ExtensionService.SaveResult.SAVED, ExtensionService.saveMarker(session.world, pos, rule));
	}

	/**
	 * Returns the tick, counted from 1, on which the condition first holds. The loop fails after
	 * 1999 ticks, so a train that never meets the condition ends the test.
	 */
	private int ticksUntil(BooleanSupplier condition) {
		for (int ticks = 1; ticks < 2000; ticks++) {
			session.tick(1);
			if (condition.getAsBoolean()) {
				return ticks;
			}
		}
		throw new AssertionError("Never happened");
	}

	@Test
	void aTrainStopsAtItsMarkerDwellsAndStopsNextAtTheNextPlatform() {
		final Vehicle vehicle = train(new class_2338(40, 64, 0), 0, null);
		saveMarker(10, 0, "3-5");
		// Saving refuses overlapping rules, so the second one is stored as an older save could hold it.
		final class_2338 overlapping = marker(20, 63, 0);
		// withRule writes 4-8 into the state directly, without the conflict check that saving
		// applies. publishWorld then hands the changed state to the runtime.
		state().putMarker(state().marker(overlapping).withRule("4-8"));
		ExtensionRuntime.publishWorld(session.world);
		ticksUntil(() -> vehicle.getSpeed() == 0);
		// The stop at 50 is the 3-5 marker at x 10 (10 plus 40), not the 4-8 marker at x 20, which
		// would give 60.
		assertEquals(50, vehicle.getRailProgress(), 0.01);
		assertFalse(vehicle.vehicleExtraData.getDoorTarget());
		// The doors open 41 ticks after the stop and close 256 ticks after opening. The train then
		// waits another 104 ticks before it moves.
		assertEquals(41, ticksUntil(() -> vehicle.vehicleExtraData.getDoorTarget()));
		assertEquals(256, ticksUntil(() -> !vehicle.vehicleExtraData.getDoorTarget()));
		assertEquals(0, vehicle.getSpeed());
		assertEquals(104, ticksUntil(() -> vehicle.getSpeed() > 0));
		assertFalse(vehicle.vehicleExtraData.getDoorTarget());
		// After departure the next stopping point is 160, the end of platform 2, which has no
		// marker.
		assertEquals(160, vehicle.vehicleExtraData.getStoppingPoint(), 0.01);
		ticksUntil(() -> vehicle.getSpeed() == 0);
		assertEquals(160, vehicle.getRailProgress(), 0.01);
	}

	@Test
	void projectionTakesTheNearestPointAndIgnoresOneOutsideTheEntry() {
		final Vehicle diagonal = train(new class_2338(40, 64, 10), 0, null);
		saveMarker(10, 3, "4");
		ticksUntil(() -> diagonal.getSpeed() == 0);
		// The projection of (10, 3) onto the platform direction (40, 10) is (400 + 30) /
		// sqrt(1700), about 10.43. Adding 40 gives progress of about 50.43.
		assertEquals(40 + (10 * 40 + 3 * 10) / Math.sqrt(40 * 40 + 10 * 10), diagonal.getRailProgress(), 0.01);
		session.simulator().vehicles.clear();
		session.simulator().platforms.clear();

		final Vehicle straight = train(new class_2338(40, 64, 0), 0, null);
		saveMarker(0, 0, "4");
		ticksUntil(() -> straight.getSpeed() == 0);
		// A marker at x 0 sits at the start of the platform rail and is not used, so the train
		// stops at the platform's own end, progress 80.
		assertEquals(80, straight.getRailProgress(), 0.01);
	}

	@Test
	void aMarkerSavedWhileTheTrainApproachesIsTakenUp() {
		final Vehicle vehicle = train(new class_2338(40, 64, 0), 0, null);
		session.tick(20);
		// After 20 ticks the train is heading for progress 80. The marker saved next, at x 30,
		// moves the stop to 70.
		assertEquals(80, vehicle.vehicleExtraData.getStoppingPoint(), 0.01);
		saveMarker(30, 0, "4");
		ticksUntil(() -> vehicle.getSpeed() == 0);
		assertEquals(70, vehicle.getRailProgress(), 0.01);
	}

	@Test
	void lateTrainsDwellShorterAndEarlyTrainsLonger() {
		final int[] dwellTicks = new int[3];
		final long[] deviations = {0, 5000, -3000};
		for (int index = 0; index < 3; index++) {
			// Each round uses the same siding with deviation 0, 5000 and -3000. The assertions
			// below show that every train ends with deviation 0, that the 5000 train dwells 96
			// ticks less than the on-time train, and that the -3000 train dwells 60 ticks more.
			final Vehicle vehicle = train(new class_2338(40, 64, 0), deviations[index], new Siding(List.of(), 50, true));
			saveMarker(10, 0, "4");
			ticksUntil(() -> vehicle.getSpeed() == 0);
			dwellTicks[index] = ticksUntil(() -> vehicle.getSpeed() > 0);
			assertEquals(0, vehicle.getDeviation());
			// Clearing vehicles and platforms lets the next round build both platforms again.
			session.simulator().vehicles.clear();
			session.simulator().platforms.clear();
		}
		assertEquals(dwellTicks[0] - 96, dwellTicks[1]);
		assertEquals(dwellTicks[0] + 60, dwellTicks[2]);
	}
}
