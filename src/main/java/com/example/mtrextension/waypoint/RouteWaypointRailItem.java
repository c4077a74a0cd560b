/*
 * An MTR rail-modifier item that, besides creating rails, reports each connection it makes to
 * ExtensionService.waypointRailConnected with the server world and both endpoints. Normal
 * connections go through onConnect, which builds the rail, marks both node blocks as connected,
 * sends the rail on to the server data and then reports the endpoints. When no rail can be built,
 * the player instead sees an invalid-orientation message. useOnBlock2 adds a sneaking path: on the
 * server it reads the start position from the stack's "pos" tag before the superclass handles the
 * click, and on SUCCESS reports the clicked block together with that start.
 */
package com.example.mtrextension.waypoint;

import com.example.mtrextension.service.ExtensionService;

import javax.annotation.Nullable;

import net.minecraft.class_1792;

import org.mtr.core.data.Rail;
import org.mtr.core.data.TransportMode;
import org.mtr.core.tool.Angle;
import org.mtr.mapping.holder.ActionResult;
import org.mtr.mapping.holder.BlockPos;
import org.mtr.mapping.holder.BlockState;
import org.mtr.mapping.holder.CompoundTag;
import org.mtr.mapping.holder.ItemSettings;
import org.mtr.mapping.holder.ItemStack;
import org.mtr.mapping.holder.ItemUsageContext;
import org.mtr.mapping.holder.Property;
import org.mtr.mapping.holder.ServerPlayerEntity;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mapping.holder.World;
import org.mtr.mod.block.BlockNode;
import org.mtr.mod.data.RailType;
import org.mtr.mod.generated.lang.TranslationProvider;
import org.mtr.mod.item.ItemRailModifier;
import org.mtr.mod.packet.PacketUpdateData;

public final class RouteWaypointRailItem extends ItemRailModifier {
	public RouteWaypointRailItem(RailType railType) {
		super(true, false, true, false, railType, new ItemSettings(new class_1792.class_1793()));
	}

	@Override
	public ActionResult useOnBlock2(ItemUsageContext context) {
		final CompoundTag tag = context.getStack().getOrCreateTag();
		// Sneaking with a stored start position places a rail from that position to the clicked one
		final boolean shiftPlacement = !context.getWorld().isClient()
				&& context.getPlayer() != null
				&& context.getPlayer().isSneaking()
				&& tag.contains("pos");
		// The stored start is captured before calling the superclass, so the value reported is the
		// one present when the click began.
		final BlockPos selectedPos = shiftPlacement ? BlockPos.fromLong(tag.getLong("pos")) : null;
		final ActionResult result = super.useOnBlock2(context);
		// Only a SUCCESS result counts; any other result from the superclass leaves the extension
		// state untouched.
		if (shiftPlacement && result == ActionResult.SUCCESS && selectedPos != null) {
			// The clicked position is the block under the cursor rather than the stored start; the
			// hit point may lie on that block's far face, which belongs to the neighbouring block.
			final BlockPos placedPos = context.getBlockPos();
			ExtensionService.waypointRailConnected(ServerWorld.cast(context.getWorld()).data, placedPos.data, selectedPos.data);
		}
		return result;
	}

	@Override
	protected void onConnect(World world, ItemStack stack, TransportMode transportMode, BlockState stateStart, BlockState stateEnd, BlockPos posStart, BlockPos posEnd, Angle facingStart, Angle facingEnd, @Nullable ServerPlayerEntity player) {
		// A null player yields a null owner id, and createRail returning null means the two
		// orientations cannot be joined.
		final Rail rail = createRail(player == null ? null : player.getUuid(), transportMode, stateStart, stateEnd, posStart, posEnd, facingStart, facingEnd);
		if (rail != null) {
			// Both node blocks are flagged as connected before the rail is sent on, so the world
			// already shows the link when it is registered.
			world.setBlockState(posStart, stateStart.with(new Property<>(BlockNode.IS_CONNECTED.data), true));
			world.setBlockState(posEnd, stateEnd.with(new Property<>(BlockNode.IS_CONNECTED.data), true));

			final ServerWorld serverWorld = ServerWorld.cast(world);
			PacketUpdateData.sendDirectlyToServerRail(serverWorld, rail);
			ExtensionService.waypointRailConnected(serverWorld.data, posStart.data, posEnd.data);
		} else if (player != null) {
			player.sendMessage(TranslationProvider.GUI_MTR_INVALID_ORIENTATION.getText(), true);
		}
	}
}
