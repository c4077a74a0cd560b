/*
 * Static accessor for Init's main field. At load time Mixin replaces the method body, which only
 * throws AssertionError.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.Main;
import org.mtr.mod.Init;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = Init.class, remap = false)
public interface MtrInitAccessor {
    @Accessor("main")
    static Main mtrExtension$getMain() {
        throw new AssertionError();
    }
}
