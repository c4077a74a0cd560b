/*
 * Accessor for the platforms list in UpdateDataResponseSchema, giving extension code direct access
 * to the Platform entries that an update-data response carries.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.data.Platform;
import org.mtr.core.generated.operation.UpdateDataResponseSchema;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = UpdateDataResponseSchema.class, remap = false)
public interface UpdateDataResponseSchemaAccessor {
    @Accessor("platforms")
    ObjectArrayList<Platform> mtrExtension$getPlatforms();
}
