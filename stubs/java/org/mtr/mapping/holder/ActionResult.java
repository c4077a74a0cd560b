// Stand-in for MTR's mapping holder ActionResult: wraps Minecraft's class_1269.
package org.mtr.mapping.holder;

import net.minecraft.class_1269;

public enum ActionResult {
	SUCCESS(class_1269.field_5812),
	CONSUME(class_1269.field_21466),
	PASS(class_1269.field_5811),
	FAIL(class_1269.field_5814);

	public final class_1269 data;

	ActionResult(class_1269 data) {
		this.data = data;
	}
}
