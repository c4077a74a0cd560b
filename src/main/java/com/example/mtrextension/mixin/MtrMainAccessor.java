/*
 * Accessor for Main's simulators list. Together with MtrInitAccessor, it gives a path from Init to
 * each Simulator.
 */
package com.example.mtrextension.mixin;

import org.mtr.core.Main;
import org.mtr.core.simulation.Simulator;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectImmutableList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = Main.class, remap = false)
public interface MtrMainAccessor {
    @Accessor("simulators")
    ObjectImmutableList<Simulator> mtrExtension$getSimulators();
}
