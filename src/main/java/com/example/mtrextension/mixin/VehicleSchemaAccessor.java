/*
 * Exposes generated vehicle schema fields to the vehicle mixin, which reads rail progress, dwell
 * time, the automatic stopping index and departure data, and writes elapsed dwell time and both
 * stopping indices through these accessors.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.generated.data.VehicleSchema;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = VehicleSchema.class, remap = false)
public interface VehicleSchemaAccessor {
    @Accessor("railProgress") double mtrExtension$getRailProgress();
    @Accessor("railProgress") void mtrExtension$setRailProgress(double value);
    @Accessor("elapsedDwellTime") long mtrExtension$getElapsedDwellTime();
    @Accessor("elapsedDwellTime") void mtrExtension$setElapsedDwellTime(long value);
    @Accessor("nextStoppingIndexAto") long mtrExtension$getNextStoppingIndexAto();
    @Accessor("nextStoppingIndexAto") void mtrExtension$setNextStoppingIndexAto(long value);
    /**
     * Only a setter exists for the manual index; the mixin overwrites it without reading it.
     */
    @Accessor("nextStoppingIndexManual") void mtrExtension$setNextStoppingIndexManual(long value);
    @Accessor("departureIndex") long mtrExtension$getDepartureIndex();
    @Accessor("sidingDepartureTime") long mtrExtension$getSidingDepartureTime();
}
