/*
 * Invoker for two Vehicle methods: isCurrentlyManual and railBlockedDistance. railBlockedDistance
 * takes an index, a stopping distance, a check-ahead distance, a nullable list of nested
 * Position-to-VehiclePosition maps, and reverse and ignore-transport-mode flags, and returns a
 * double.
 */
package com.example.mtrextension.mixin;

import org.jetbrains.annotations.Nullable;
import org.mtr.core.data.Position;
import org.mtr.core.data.Vehicle;
import org.mtr.core.data.VehiclePosition;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectAVLTreeMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = Vehicle.class, remap = false)
public interface VehicleInvoker {
    @Invoker("isCurrentlyManual")
    boolean mtrExtension$isCurrentlyManual();

    @Invoker("railBlockedDistance")
    double mtrExtension$railBlockedDistance(int index, double stoppingDistance, double checkAhead, @Nullable ObjectArrayList<Object2ObjectAVLTreeMap<Position, Object2ObjectAVLTreeMap<Position, VehiclePosition>>> vehiclePositions, boolean reverse, boolean ignoreTransportMode);
}
