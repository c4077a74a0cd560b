/*
 * Accessor for Depot's platformsInRoute list, with entries typed as Object. DepotMixin casts each
 * entry to PlatformRouteDetailsAccessor.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.data.Depot;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = Depot.class, remap = false)
public interface DepotAccessor {
    @Accessor("platformsInRoute")
    ObjectArrayList<Object> mtrExtension$getPlatformsInRoute();
}
