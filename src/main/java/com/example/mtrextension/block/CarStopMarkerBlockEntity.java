/*
 * Block entity that holds a marker's rule text, linked platform id and rail offset, and writes
 * them to and reads them from NBT under the keys rule, platform and offset. It can only be built
 * after MtrExtension.onInitialize has set CAR_STOP_MARKER_BLOCK_ENTITY.
 */
package com.example.mtrextension.block;

import com.example.mtrextension.MtrExtension;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class CarStopMarkerBlockEntity extends class_2586 {
	/**
	 * A fresh marker has an empty rule, platform 0 and offset 0 until update or a read replaces
	 * them.
	 */
	private String rule = "";
	private long platformId;
	private int railOffset;

	public CarStopMarkerBlockEntity(final class_2338 pos, final class_2680 state) {
		super(MtrExtension.CAR_STOP_MARKER_BLOCK_ENTITY, pos, state);
	}

	public String rule() {
		return rule;
	}

	public long platformId() {
		return platformId;
	}

	public int railOffset() {
		return railOffset;
	}

	public void update(final String rule, final long platformId, final int railOffset) {
		this.rule = rule;
		this.platformId = platformId;
		this.railOffset = railOffset;
		// The three values are always set together, and method_5431 is called after each update.
		method_5431();
	}

	@Override
	protected void method_11007(final class_2487 nbt) {
		super.method_11007(nbt);
		nbt.method_10582("rule", rule);
		nbt.method_10544("platform", platformId);
		nbt.method_10569("offset", railOffset);
	}

	@Override
	public void method_11014(final class_2487 nbt) {
		super.method_11014(nbt);
		// These keys must match the writer's exactly, or the stored values are not found on read.
		rule = nbt.method_10558("rule");
		platformId = nbt.method_10537("platform");
		railOffset = nbt.method_10550("offset");
	}
}
