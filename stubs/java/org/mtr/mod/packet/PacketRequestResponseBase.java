// Stand-in for MTR's PacketRequestResponseBase: a request that the server sends on to MTR's core.
package org.mtr.mod.packet;

import javax.annotation.Nullable;

import org.mtr.mapping.holder.ServerPlayerEntity;
import org.mtr.mapping.holder.ServerWorld;

public abstract class PacketRequestResponseBase {
	protected abstract void runServerOutbound(ServerWorld serverWorld, @Nullable ServerPlayerEntity serverPlayerEntity);
}
