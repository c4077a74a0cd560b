/*
 * Changes the result of SavedRailBase.isInvalidSavedRail for waypoint platforms. When the original
 * check judges such a platform invalid, it is still kept as long as a rail exists between its two
 * stored positions.
 */
package com.example.mtrextension.mixin;

import com.example.mtrextension.runtime.ExtensionRuntime;

import org.mtr.core.data.Data;
import org.mtr.core.data.Platform;
import org.mtr.core.data.Rail;
import org.mtr.core.data.SavedRailBase;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SavedRailBase.class, remap = false)
public abstract class SavedRailBaseMixin {
    @Inject(method = "isInvalidSavedRail", at = @At("RETURN"), cancellable = true)
    private void mtrExtension$keepWaypointPlatform(Data data, CallbackInfoReturnable<Boolean> callback) {
        SavedRailBase base = (SavedRailBase) (Object) this;
        // Acts only on a true result for a Platform registered as a waypoint. Every other case
        // keeps the original result.
        if (!callback.getReturnValue() || !(base instanceof Platform platform) || !ExtensionRuntime.isWaypoint(platform.getId())) {
            return;
        }

        SavedRailBaseSchemaAccessor accessor = (SavedRailBaseSchemaAccessor) this;
        // If no rail is found, the original true result stands, so a waypoint whose track was
        // removed is still treated as invalid.
        Rail rail = Data.tryGet(data.positionsToRail, accessor.mtrExtension$getPosition1(), accessor.mtrExtension$getPosition2());
        if (rail != null) {
            callback.setReturnValue(false);
        }
    }
}
