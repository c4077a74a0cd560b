// Stand-in for MTR's ItemRailModifier, the rail connector: a first click on a node keeps it in the stack's tag, a click on another node of the same mode connects the two through onConnect.
package org.mtr.mod.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.class_3222;

import org.mtr.core.data.Position;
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
import org.mtr.mapping.holder.ServerPlayerEntity;
import org.mtr.mapping.holder.World;
import org.mtr.mapping.mapper.ItemExtension;
import org.mtr.mod.block.BlockNode;
import org.mtr.mod.data.RailType;

public abstract class ItemRailModifier extends ItemExtension {
	private static final String TAG_POS = "pos";
	private static final String TAG_MODE = "mode";
	public final RailType railType;
	private final boolean isSavedRail;

	/**
	 * This stub ignores isConnector, isOneWay and canAccelerate, unlike MTR's item, which stores
	 * them. Only railType and isSavedRail are kept, and createRail passes only isSavedRail on to
	 * the rail.
	 */
	public ItemRailModifier(boolean isConnector, boolean isOneWay, boolean canAccelerate, boolean isSavedRail, RailType railType, ItemSettings itemSettings) {
		super(itemSettings);
		this.railType = railType;
		this.isSavedRail = isSavedRail;
	}

	@Override
	public ActionResult useOnBlock2(ItemUsageContext context) {
		final World world = context.getWorld();
		final BlockPos pos = context.getBlockPos();
		final BlockState state = world.getBlockState(pos);
		if (world.isClient() || !(state.data.method_26204() instanceof BlockNode node)) {
			return ActionResult.PASS;
		}
		final CompoundTag tag = context.getStack().getOrCreateTag();
		if (!tag.contains(TAG_POS)) {
			tag.putLong(TAG_POS, pos.asLong());
			tag.putString(TAG_MODE, node.transportMode.name());
			return ActionResult.SUCCESS;
		}
		final BlockPos posStart = BlockPos.fromLong(tag.getLong(TAG_POS));
		final BlockState stateStart = world.getBlockState(posStart);
		final TransportMode transportMode = TransportMode.valueOf(tag.getString(TAG_MODE));
		tag.remove(TAG_POS);
		tag.remove(TAG_MODE);
		if (posStart.data.equals(pos.data) || node.transportMode != transportMode || !(stateStart.data.method_26204() instanceof BlockNode)) {
			return ActionResult.FAIL;
		}
		final double dx = pos.data.method_10263() - posStart.data.method_10263();
		final double dz = pos.data.method_10260() - posStart.data.method_10260();
		final Angle facingStart = Angle.fromAngle(Math.toDegrees(Math.atan2(dz, dx)));
		final ServerPlayerEntity player = context.getPlayer() != null && context.getPlayer().data instanceof class_3222 serverPlayer ? new ServerPlayerEntity(serverPlayer) : null;
		onConnect(world, context.getStack(), transportMode, stateStart, state, posStart, pos, facingStart, facingStart.getOpposite(), player);
		return ActionResult.SUCCESS;
	}

	protected abstract void onConnect(World world, ItemStack stack, TransportMode transportMode, BlockState stateStart, BlockState stateEnd, BlockPos posStart, BlockPos posEnd, Angle facingStart, Angle facingEnd, @Nullable ServerPlayerEntity player);

	/**
	 * Null when a node's axis does not run along the rail's direction at that node.
	 */
	@Nullable
	protected Rail createRail(@Nullable UUID uuid, TransportMode transportMode, BlockState stateStart, BlockState stateEnd, BlockPos posStart, BlockPos posEnd, Angle facingStart, Angle facingEnd) {
		if (!alongAxis(stateStart, facingStart) || !alongAxis(stateEnd, facingEnd)) {
			return null;
		}
		return new Rail(position(posStart), position(posEnd), transportMode, isSavedRail);
	}

	private static boolean alongAxis(BlockState state, Angle facing) {
		final Angle axis = state.data.method_11654(BlockNode.FACING);
		return axis == facing || axis == facing.getOpposite();
	}

	private static Position position(BlockPos pos) {
		return new Position(pos.data.method_10263(), pos.data.method_10264(), pos.data.method_10260());
	}
}
