/*
 * Replaces Depot's vehicle platform-route info when the route contains waypoint platforms, so the
 * previous, current and next stops skip over waypoints. Routes without waypoints fall through to
 * the original method. findCurrent moves the stop index onto a stop that is not a waypoint. find
 * then steps backward or forward from there, wrapping around only when the depot repeats
 * infinitely.
 */
package com.example.mtrextension.mixin;

import com.example.mtrextension.runtime.ExtensionRuntime;

import org.mtr.core.data.Depot;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Route;
import org.mtr.core.data.VehicleExtraData;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Depot.class, remap = false)
public abstract class DepotMixin {

    @Inject(method = "getVehiclePlatformRouteInfo", at = @At("HEAD"), cancellable = true)
    private void mtrExtension$skipWaypointPassengerMetadata(int currentStopIndex, CallbackInfoReturnable<VehicleExtraData.VehiclePlatformRouteInfo> callback) {
        ObjectArrayList<Object> details = ((DepotAccessor) this).mtrExtension$getPlatformsInRoute();
        // Returning without setting a value leaves the callback uncancelled, so the original
        // method body runs.
        if (details.stream().noneMatch(DepotMixin::isWaypoint)) {
            return;
        }

        boolean repeatInfinitely = ((Depot) (Object) this).getRepeatInfinitely();
        // afterNext is searched from next, not from current, so it is the second real stop ahead.
        // An index of -1 becomes a null entry through get.
        int currentIndex = findCurrent(details, currentStopIndex, repeatInfinitely);
        int previousIndex = find(details, currentIndex, -1, repeatInfinitely);
        int nextIndex = find(details, currentIndex, 1, repeatInfinitely);
        int afterNextIndex = find(details, nextIndex, 1, repeatInfinitely);
        PlatformRouteDetailsAccessor previous = get(details, previousIndex);
        PlatformRouteDetailsAccessor current = get(details, currentIndex);
        PlatformRouteDetailsAccessor next = get(details, nextIndex);
        PlatformRouteDetailsAccessor afterNext = get(details, afterNextIndex);

        // When there is no next stop, its platform index is reported as Integer.MAX_VALUE.
        callback.setReturnValue(new VehicleExtraData.VehiclePlatformRouteInfo(
            platform(previous),
            platform(current),
            platform(next),
            route(current),
            route(next),
            route(afterNext),
            next == null ? Integer.MAX_VALUE : next.mtrExtension$getPlatformIndex()
        ));
    }

    private static int findCurrent(ObjectArrayList<Object> details, int currentStopIndex, boolean repeatInfinitely) {
        if (details.isEmpty()) return -1;
        // With repeat on, a stop index of 7 on 5 entries wraps to 2, and -1 wraps to 4. With
        // repeat off, an index out of range gives -1.
        int index = repeatInfinitely ? Math.floorMod(currentStopIndex, details.size()) : currentStopIndex;
        if (index < 0 || index >= details.size()) return -1;
        if (!isWaypoint(details.get(index))) return index;
        // When the current index is a waypoint, it resolves to the nearest earlier stop that is
        // not one.
        return find(details, index, -1, repeatInfinitely);
    }

    private static int find(ObjectArrayList<Object> details, int from, int direction, boolean repeatInfinitely) {
        if (details.isEmpty() || from < 0) return -1;
        int index = from;
        // The loop is limited to size steps, so a repeating list made only of waypoints returns -1
        // instead of looping forever.
        for (int checked = 0; checked < details.size(); checked++) {
            index += direction;
            if (repeatInfinitely) index = Math.floorMod(index, details.size());
            if (index < 0 || index >= details.size()) return -1;
            if (!isWaypoint(details.get(index))) return index;
        }
        return -1;
    }

    private static boolean isWaypoint(Object routeDetails) {
        PlatformRouteDetailsAccessor details = (PlatformRouteDetailsAccessor) routeDetails;
        Platform platform = details.mtrExtension$getPlatform();
        // An entry with no platform counts as a real stop.
        return platform != null && ExtensionRuntime.isWaypoint(platform.getId());
    }

    private static PlatformRouteDetailsAccessor get(ObjectArrayList<Object> details, int index) {
        return index < 0 || index >= details.size() ? null : (PlatformRouteDetailsAccessor) details.get(index);
    }

    private static Platform platform(PlatformRouteDetailsAccessor details) {
        return details == null ? null : details.mtrExtension$getPlatform();
    }

    private static Route route(PlatformRouteDetailsAccessor details) {
        return details == null ? null : details.mtrExtension$getRoute();
    }
}
