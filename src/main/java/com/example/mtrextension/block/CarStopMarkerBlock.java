/*
 * Links a marker record to this position when the block is placed, removes that record when a
 * different block takes the position, and asks the networking layer to open the marker editor when
 * a player uses it. Each of these steps runs only for a class_3218 world or a class_3222 player,
 * so other world or player types get just the superclass behaviour. The block also gives every
 * position it occupies its own CarStopMarkerBlockEntity, which holds the rule, platform id and
 * rail offset that the tests read back.
 */
package com.example.mtrextension.block;

import com.example.mtrextension.network.ExtensionNetworking;
import com.example.mtrextension.service.ExtensionService;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The car stop marker; on the server, placing links it, replacing it with another block removes
 * its record, and using it opens the editor.
 */
public final class CarStopMarkerBlock extends class_2248 implements class_2343 {
	public CarStopMarkerBlock(final class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	public class_2586 method_10123(final class_2338 pos, final class_2680 state) {
		return new CarStopMarkerBlockEntity(pos, state);
	}

	@Override
	public void method_9567(final class_1937 world, final class_2338 pos, final class_2680 state, final class_1309 placer, final class_1799 itemStack) {
		super.method_9567(world, pos, state, placer, itemStack);
		if (world instanceof class_3218 serverWorld) {
			ExtensionService.markerPlaced(serverWorld, pos);
		}
	}

	@Override
	public void method_9536(final class_2680 state, final class_1937 world, final class_2338 pos, final class_2680 newState, final boolean moved) {
		// The method_27852(this) check keeps the record while newState still belongs to this
		// block, so the marker record is removed only when some other block replaces it.
		if (world instanceof class_3218 serverWorld && !newState.method_27852(this)) {
			ExtensionService.markerRemoved(serverWorld, pos);
		}
		// The record is removed before the superclass call, so the removal happens while the old
		// block is still being replaced.
		super.method_9536(state, world, pos, newState, moved);
	}

	@Override
	public class_1269 method_9534(final class_2680 state, final class_1937 world, final class_2338 pos, final class_1657 player, final class_1268 hand, final class_3965 hit) {
		if (player instanceof class_3222 serverPlayer) {
			ExtensionNetworking.openMarkerScreen(serverPlayer, pos);
		}
		// The same result constant is returned whether or not the editor was requested, so the
		// result does not depend on the player type.
		return class_1269.field_5812;
	}
}
