// Stand-in for Fabric API's FabricBlockSettings.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_4970;

public class FabricBlockSettings extends class_4970.class_2251 {
	/**
	 * Only hardness is copied here; Fabric API copies every setting.
	 */
	public static FabricBlockSettings copyOf(class_4970 block) {
		final FabricBlockSettings settings = new FabricBlockSettings();
		settings.method_9632(block.settings.hardness);
		return settings;
	}

	public FabricBlockSettings strength(float strength) {
		method_9632(strength);
		return this;
	}
}
