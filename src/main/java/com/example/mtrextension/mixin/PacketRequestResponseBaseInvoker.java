/*
 * Invoker that lets extension code call runServerOutbound on any PacketRequestResponseBase
 * instance. It takes a ServerWorld and a player argument marked nullable.
 */
package com.example.mtrextension.mixin;

import javax.annotation.Nullable;

import org.mtr.mapping.holder.ServerPlayerEntity;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mod.packet.PacketRequestResponseBase;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = PacketRequestResponseBase.class, remap = false)
public interface PacketRequestResponseBaseInvoker {
    @Invoker("runServerOutbound")
    void mtrExtension$runServerOutbound(ServerWorld serverWorld, @Nullable ServerPlayerEntity serverPlayerEntity);
}
