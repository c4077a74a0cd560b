// Stand-in for MTR's mapping ItemExtension: an item whose use on a block goes to useOnBlock2.
package org.mtr.mapping.mapper;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;

import org.mtr.mapping.holder.ActionResult;
import org.mtr.mapping.holder.ItemSettings;
import org.mtr.mapping.holder.ItemUsageContext;

public abstract class ItemExtension extends class_1792 {
	protected ItemExtension(ItemSettings itemSettings) {
		super(itemSettings.data);
	}

	@Override
	public final class_1269 method_7884(class_1838 context) {
		return useOnBlock2(new ItemUsageContext(context)).data;
	}

	public abstract ActionResult useOnBlock2(ItemUsageContext context);
}
