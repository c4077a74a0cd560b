/*
 * Invoker for six VehicleExtraData methods, so extension code can call them on any instance. The
 * methods set the stopping point, open and close doors, and read the two repeat indices and the
 * total distance.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.data.VehicleExtraData;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = VehicleExtraData.class, remap = false)
public interface VehicleExtraDataInvoker {
    @Invoker("setStoppingPoint")
    void mtrExtension$setStoppingPoint(double stoppingPoint);

    @Invoker("openDoors")
    void mtrExtension$openDoors();

    @Invoker("closeDoors")
    void mtrExtension$closeDoors();

    @Invoker("getRepeatIndex1")
    int mtrExtension$getRepeatIndex1();

    @Invoker("getRepeatIndex2")
    int mtrExtension$getRepeatIndex2();

    @Invoker("getTotalDistance")
    double mtrExtension$getTotalDistance();
}
