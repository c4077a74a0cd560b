/*
 * Hides waypoint platforms from Siding.generatePathDistancesAndTimeSegments by redirecting two
 * Route calls inside it. The platform list comes back without waypoints and without null
 * platforms. Destination lookups made with indices into that filtered list are then translated
 * back to positions in the route's full platform list.
 */
package com.example.mtrextension.mixin;

import com.example.mtrextension.runtime.ExtensionRuntime;

import org.mtr.core.data.Route;
import org.mtr.core.data.RoutePlatformData;
import org.mtr.core.data.Siding;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = Siding.class, remap = false)
public abstract class SidingMixin {

    @Redirect(
        method = "generatePathDistancesAndTimeSegments",
        at = @At(value = "INVOKE", target = "Lorg/mtr/core/data/Route;getRoutePlatforms()Lorg/mtr/libraries/it/unimi/dsi/fastutil/objects/ObjectArrayList;")
    )
    private ObjectArrayList<RoutePlatformData> mtrExtension$excludeWaypointsFromPassengerStops(Route route) {
        // A new list is built on each call, so the route's own platform list is not modified.
        ObjectArrayList<RoutePlatformData> filtered = new ObjectArrayList<>();
        for (RoutePlatformData data : route.getRoutePlatforms()) {
            if (data.platform != null && !ExtensionRuntime.isWaypoint(data.platform.getId())) {
                filtered.add(data);
            }
        }
        return filtered;
    }

    @Redirect(
        method = "generatePathDistancesAndTimeSegments",
        at = @At(value = "INVOKE", target = "Lorg/mtr/core/data/Route;getDestination(I)Ljava/lang/String;")
    )
    private String mtrExtension$mapFilteredDestinationIndex(Route route, int filteredIndex) {
        // Example: for route platforms A, W and B, where W is a waypoint, filtered index 1 is B,
        // so getDestination(2) is called.
        int currentFilteredIndex = 0;
        ObjectArrayList<RoutePlatformData> routePlatforms = route.getRoutePlatforms();
        for (int originalIndex = 0; originalIndex < routePlatforms.size(); originalIndex++) {
            RoutePlatformData data = routePlatforms.get(originalIndex);
            if (data.platform == null || ExtensionRuntime.isWaypoint(data.platform.getId())) {
                continue;
            }
            if (currentFilteredIndex == filteredIndex) {
                return route.getDestination(originalIndex);
            }
            currentFilteredIndex++;
        }
        // When filteredIndex is beyond the last real stop, the raw index is passed through
        // unchanged.
        return route.getDestination(filteredIndex);
    }
}
