/*
 * Moves a vehicle's platform stop from the platform end to a marker chosen per platform and car
 * count. When not driven manually, the getPathStoppingPoint hook selects and projects the marker
 * for the next automatic stopping path and caches the result with its key. The simulateStopped
 * hook then runs dwell, doors and departure itself while the vehicle sits at that progress. On
 * departure it records the platform index, which the setNextStoppingIndex hook uses to pick the
 * next stop beyond that platform before clearing the cache.
 */
package com.example.mtrextension.mixin;

import com.example.mtrextension.DebugLog;
import com.example.mtrextension.marker.MarkerRecord;
import com.example.mtrextension.runtime.ExtensionRuntime;

import org.jetbrains.annotations.Nullable;
import org.mtr.core.data.PathData;
import org.mtr.core.data.Position;
import org.mtr.core.data.Siding;
import org.mtr.core.data.Vehicle;
import org.mtr.core.data.VehicleExtraData;
import org.mtr.core.data.VehiclePosition;
import org.mtr.core.tool.Vector;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectAVLTreeMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Vehicle.class, remap = false)
public abstract class VehicleMixin {
    @Shadow private long stoppingCooldown;
    @Shadow private long deviation;
    @Shadow private long doorCooldown;
    @Shadow @Final private Siding siding;
    @Shadow @Final public VehicleExtraData vehicleExtraData;
    @Shadow @Final private static int DOOR_DELAY;
    @Shadow @Final public static int DOOR_MOVE_TIME;
    @Shadow public abstract void startUp(long departureIndex, long sidingDepartureTime);

    // Cached marker selection for the current stopping platform; kept in memory only.
    @Unique private int mtrExtension$activePathIndex = -1;
    @Unique private long mtrExtension$activePlatformId;
    /**
     * NaN means no usable target: either nothing is cached or the cached key has no marker in
     * range, so every check uses Double.isFinite instead of a sentinel comparison.
     */
    @Unique private double mtrExtension$activeProgress = Double.NaN;
    @Unique private long mtrExtension$activeRevision = -1L;
    @Unique private int mtrExtension$activeCarCount = -1;
    /**
     * Path index of the platform just left at a marker; -1 when no departure is pending.
     */
    @Unique private int mtrExtension$skipPathIndex = -1;

    @Inject(method = "getPathStoppingPoint", at = @At("RETURN"), cancellable = true)
    private void mtrExtension$useMarkerStoppingPoint(CallbackInfoReturnable<Double> cir) {
        final VehicleInvoker invoker = (VehicleInvoker) this;
        if (invoker.mtrExtension$isCurrentlyManual()) {
            return;
        }

        final VehicleSchemaAccessor vehicle = (VehicleSchemaAccessor) this;
        final int pathIndex = (int) vehicle.mtrExtension$getNextStoppingIndexAto();
        if (pathIndex < 0 || pathIndex >= vehicleExtraData.immutablePath.size()) {
            return;
        }

        final PathData pathData = vehicleExtraData.immutablePath.get(pathIndex);
        if (pathData.getDwellTime() <= 0 || pathData.getSavedRailBaseId() == 0) {
            return;
        }

        final int carCount = vehicleExtraData.immutableVehicleCars.size();
        final long revision = ExtensionRuntime.revision();
        // The cache key is path index, platform id, marker revision and car count; when all four
        // match, the earlier projection or no-marker result is reused without selecting or
        // projecting.
        if (mtrExtension$activePathIndex != pathIndex
                || mtrExtension$activePlatformId != pathData.getSavedRailBaseId()
                || mtrExtension$activeRevision != revision
                || mtrExtension$activeCarCount != carCount) {
            // Selection depends on car count, so a different train length on the same platform
            // gets its own lookup.
            final MarkerRecord marker = ExtensionRuntime.select(pathData.getSavedRailBaseId(), carCount).orElse(null);
            if (marker == null) {
                mtrExtension$cacheNoMarker(pathIndex, pathData.getSavedRailBaseId(), revision, carCount);
                return;
            }

            final double projected = mtrExtension$project(pathData, marker);
            // Projection must land strictly after the path's start distance and at most at its
            // end; with start 200 and end 260, 200 is rejected and 260 accepted.
            if (projected <= pathData.getStartDistance() || projected > pathData.getEndDistance()) {
                // A marker outside this path's range is cached as no target so it is not projected again.
                mtrExtension$cacheNoMarker(pathIndex, pathData.getSavedRailBaseId(), revision, carCount);
                return;
            }

            mtrExtension$activePathIndex = pathIndex;
            mtrExtension$activePlatformId = pathData.getSavedRailBaseId();
            mtrExtension$activeProgress = projected;
            mtrExtension$activeRevision = revision;
            mtrExtension$activeCarCount = carCount;
            DebugLog.debug("Vehicle selected marker {} ({}) for {} cars on platform {}; stopping progress {}", marker.position(), marker.rule(), carCount, pathData.getSavedRailBaseId(), projected);
        }

        // The marker only replaces the returned stopping point while it is still ahead of the
        // vehicle; once rail progress reaches or passes it, the original result stands.
        if (Double.isFinite(mtrExtension$activeProgress)
                && mtrExtension$activeProgress > vehicle.mtrExtension$getRailProgress()) {
            cir.setReturnValue(mtrExtension$activeProgress);
        }
    }

    @Inject(method = "simulateStopped", at = @At("HEAD"), cancellable = true)
    private void mtrExtension$dwellAtMarker(long millisElapsed, @Nullable ObjectArrayList<Object2ObjectAVLTreeMap<Position, Object2ObjectAVLTreeMap<Position, VehiclePosition>>> vehiclePositions, int currentIndex, CallbackInfo ci) {
        final VehicleSchemaAccessor vehicle = (VehicleSchemaAccessor) this;
        final double railProgress = vehicle.mtrExtension$getRailProgress();
        final long elapsedDwellTime = vehicle.mtrExtension$getElapsedDwellTime();
        final VehicleInvoker invoker = (VehicleInvoker) this;
        // Takeover applies only when rail progress is within 0.001 of the cached marker progress,
        // so a vehicle halted elsewhere runs the original method.
        if (invoker.mtrExtension$isCurrentlyManual()
                || mtrExtension$activePathIndex < 0
                || !Double.isFinite(mtrExtension$activeProgress)
                || Math.abs(railProgress - mtrExtension$activeProgress) > 0.001) {
            return;
        }
        if (mtrExtension$activePathIndex >= vehicleExtraData.immutablePath.size()) {
            mtrExtension$clearActiveMarker();
            return;
        }

        final PathData platformPath = vehicleExtraData.immutablePath.get(mtrExtension$activePathIndex);
        if (platformPath.getSavedRailBaseId() != mtrExtension$activePlatformId || platformPath.getDwellTime() <= 0) {
            mtrExtension$clearActiveMarker();
            return;
        }

        // Replaces the whole vanilla simulateStopped call while stopped at the marker.
        final VehicleExtraDataInvoker extraData = (VehicleExtraDataInvoker) vehicleExtraData;
        extraData.mtrExtension$setStoppingPoint(railProgress);
        stoppingCooldown = 0;
        final long totalDwellMillis = platformPath.getDwellTime();
        // Doors close at the later of half the dwell and the dwell minus door move time and delay;
        // for a 20000 ms dwell this is 20000 minus DOOR_MOVE_TIME plus DOOR_DELAY if that sum is
        // under 10000, else 10000.
        final long doorCloseTime = Math.max(totalDwellMillis / 2, totalDwellMillis - DOOR_MOVE_TIME - DOOR_DELAY);
        if (elapsedDwellTime >= DOOR_DELAY && elapsedDwellTime < doorCloseTime) {
            extraData.mtrExtension$openDoors();
        } else if (elapsedDwellTime >= doorCloseTime) {
            extraData.mtrExtension$closeDoors();
            // Once the full dwell has passed, a negative blocked distance is taken as a clear rail
            // ahead; only then is the departure started, and the platform index is recorded so the
            // stopping index can skip past it.
            if (elapsedDwellTime >= totalDwellMillis && invoker.mtrExtension$railBlockedDistance(currentIndex, railProgress, 0, vehiclePositions, true, false) < 0) {
                // Recorded before startUp so the setNextStoppingIndex hook can find it and move
                // the stop past this platform.
                mtrExtension$skipPathIndex = mtrExtension$activePathIndex;
                startUp(vehicle.mtrExtension$getDepartureIndex(), vehicle.mtrExtension$getSidingDepartureTime());
            }
        }
        long realDeviation = 0;
        if (siding != null && elapsedDwellTime >= DOOR_DELAY + DOOR_MOVE_TIME && elapsedDwellTime < doorCloseTime && deviation != 0) {
            if (deviation > 0) {
                // A late vehicle shortens the dwell by at most the siding's percentage of the
                // remaining open time: 8000 ms left at 25 percent caps a 5000 deviation at 2000,
                // and the rest is dropped.
                realDeviation = Math.min(deviation, (doorCloseTime - elapsedDwellTime) * siding.getDelayedVehicleReduceDwellTimePercentage() / 100);
                deviation = 0;
            } else {
                // An early vehicle, if the siding allows it, cancels at most this tick's time:
                // deviation -3000 with 50 ms elapsed gives -50, leaving -2950 for later ticks.
                realDeviation = siding.getEarlyVehicleIncreaseDwellTime() ? Math.max(deviation, -millisElapsed) : 0;
                deviation -= realDeviation;
            }
        }

        // Clamping to the full dwell keeps the departure check true on every tick until the rail
        // ahead is clear.
        vehicle.mtrExtension$setElapsedDwellTime(Math.min(elapsedDwellTime + millisElapsed + realDeviation, totalDwellMillis));
        ci.cancel();
    }

    @Inject(method = "setNextStoppingIndex", at = @At("RETURN"))
    private void mtrExtension$skipOriginalPlatformEnd(CallbackInfo ci) {
        final VehicleSchemaAccessor vehicle = (VehicleSchemaAccessor) this;
        final double railProgress = vehicle.mtrExtension$getRailProgress();
        // Returns when no marker departure is pending, or while progress is still at or before the
        // cached marker progress.
        if (mtrExtension$skipPathIndex < 0 || railProgress <= mtrExtension$activeProgress) {
            return;
        }

        final VehicleExtraDataInvoker extraData = (VehicleExtraDataInvoker) vehicleExtraData;
        // Defaults used if no later path has a dwell: last path index for both, total distance as
        // stopping point.
        vehicle.mtrExtension$setNextStoppingIndexAto(vehicleExtraData.immutablePath.size() - 1L);
        vehicle.mtrExtension$setNextStoppingIndexManual(vehicleExtraData.immutablePath.size() - 1L);
        extraData.mtrExtension$setStoppingPoint(extraData.mtrExtension$getTotalDistance());

        // Pick the next stopping index after the platform that was left at the marker.
        for (int i = mtrExtension$skipPathIndex + 1; i < vehicleExtraData.immutablePath.size(); i++) {
            final PathData pathData = vehicleExtraData.immutablePath.get(i);
            if (pathData.getDwellTime() <= 0) {
                continue;
            }
            if (!vehicleExtraData.getIsManualAllowed()) {
                vehicle.mtrExtension$setNextStoppingIndexAto(i);
                vehicle.mtrExtension$setNextStoppingIndexManual(i);
                extraData.mtrExtension$setStoppingPoint(pathData.getEndDistance());
                break;
            }
            // With manual driving allowed, the automatic index keeps the first later dwell index
            // while the loop keeps looking for a manual stop.
            vehicle.mtrExtension$setNextStoppingIndexAto(Math.min(vehicle.mtrExtension$getNextStoppingIndexAto(), i));
            // The manual stop is the first dwell path followed by an opposite rail, and the size
            // guard keeps get(i + 1) in range; dwells at 5 and 8 with a reversal after 8 give
            // automatic 5 and manual 8.
            if (i < vehicleExtraData.immutablePath.size() - 1 && vehicleExtraData.immutablePath.get(i + 1).isOppositeRail(pathData)) {
                vehicle.mtrExtension$setNextStoppingIndexManual(i);
                extraData.mtrExtension$setStoppingPoint(pathData.getEndDistance());
                break;
            }
        }
        mtrExtension$skipPathIndex = -1;
        mtrExtension$clearActiveMarker();
    }

    @Unique
    private double mtrExtension$project(PathData pathData, MarkerRecord marker) {
        final double targetX = marker.position().method_10263() + 0.5;
        final double targetY = marker.position().method_10264() + marker.railOffset();
        final double targetZ = marker.position().method_10260() + 0.5;
        final double length = pathData.getRailLength();
        // Samples about 513 points: step is length/512 but never below 0.1, so a 100-long rail is
        // sampled every 0.195 and a 20-long one every 0.1.
        final double step = Math.max(0.1, length / 512.0);
        double raw = 0;
        double bestRaw = 0;
        double bestDistance = Double.MAX_VALUE;
        while (raw <= length) {
            final Vector vector = pathData.getPosition(raw);
            final double distance = mtrExtension$squaredDistance(vector, targetX, targetY, targetZ);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestRaw = raw;
            }
            raw += step;
        }

        // Refine around the best sample with a ternary search.
        double low = Math.max(0, bestRaw - step);
        double high = Math.min(length, bestRaw + step);
        // Each pass keeps two thirds of the interval, so 18 passes shrink a width of 2 * step by
        // about 0.0007; for a 0.1 step that leaves roughly 0.00014.
        for (int i = 0; i < 18; i++) {
            final double left = (2 * low + high) / 3;
            final double right = (low + 2 * high) / 3;
            if (mtrExtension$squaredDistance(pathData.getPosition(left), targetX, targetY, targetZ)
                    <= mtrExtension$squaredDistance(pathData.getPosition(right), targetX, targetY, targetZ)) {
                high = right;
            } else {
                low = left;
            }
        }
        // The search works in rail-local distance; adding the start distance converts it to path
        // progress. A search that never left the rail's start is the start itself, so a marker
        // there stays out of range.
        return pathData.getStartDistance() + (low == 0 ? 0 : (low + high) / 2);
    }

    @Unique
    private static double mtrExtension$squaredDistance(Vector vector, double x, double y, double z) {
        final double dx = vector.x() - x;
        final double dy = vector.y() - y;
        final double dz = vector.z() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Unique
    private void mtrExtension$clearActiveMarker() {
        mtrExtension$activePathIndex = -1;
        mtrExtension$activePlatformId = 0;
        mtrExtension$activeProgress = Double.NaN;
        mtrExtension$activeRevision = ExtensionRuntime.revision();
        mtrExtension$activeCarCount = -1;
    }

    @Unique
    private void mtrExtension$cacheNoMarker(int pathIndex, long platformId, long revision, int carCount) {
        mtrExtension$activePathIndex = pathIndex;
        mtrExtension$activePlatformId = platformId;
        mtrExtension$activeProgress = Double.NaN;
        mtrExtension$activeRevision = revision;
        mtrExtension$activeCarCount = carCount;
    }
}
