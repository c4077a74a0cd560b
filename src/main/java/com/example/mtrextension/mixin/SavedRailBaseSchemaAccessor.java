/*
 * Accessor for the two end positions stored in SavedRailBaseSchema. SavedRailBaseMixin uses them
 * to look up the rail under a waypoint platform.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.data.Position;
import org.mtr.core.generated.data.SavedRailBaseSchema;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = SavedRailBaseSchema.class, remap = false)
public interface SavedRailBaseSchemaAccessor {
    @Accessor("position1")
    Position mtrExtension$getPosition1();

    @Accessor("position2")
    Position mtrExtension$getPosition2();
}
