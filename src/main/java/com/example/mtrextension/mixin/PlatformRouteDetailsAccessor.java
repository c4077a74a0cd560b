package com.example.mtrextension.mixin;

import org.mtr.core.data.Platform;
import org.mtr.core.data.Route;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the platform, route and stop index of one entry in a depot's route stop list.
 */
@Mixin(targets = "org.mtr.core.data.Depot$PlatformRouteDetails", remap = false)
public interface PlatformRouteDetailsAccessor {
    /**
     * These are field names of MTR core's nested class, used as written since remap is off.
     */
    @Accessor("platform")
    Platform mtrExtension$getPlatform();

    @Accessor("route")
    Route mtrExtension$getRoute();

    @Accessor("platformIndex")
    int mtrExtension$getPlatformIndex();
}
