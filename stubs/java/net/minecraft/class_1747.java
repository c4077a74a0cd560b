// Stand-in for Minecraft's BlockItem (class_1747): placing sets the block at the context's position and calls the block's method_9567.
package net.minecraft;

public class class_1747 extends class_1792 {
	private final class_2248 block;

	public class_1747(class_2248 block, class_1792.class_1793 settings) {
		super(settings);
		this.block = block;
		field_8003.put(block, this);
	}

	/**
	 * Places at the clicked position with no checks, while Minecraft offsets by the clicked side
	 * and checks placement.
	 */
	@Override
	public class_1269 method_7884(class_1838 context) {
		final class_1937 world = context.method_8045();
		final class_2680 state = block.method_9564();
		world.method_8652(context.method_8037(), state, 3);
		block.method_9567(world, context.method_8037(), state, context.method_8036(), context.method_8041());
		return class_1269.field_5812;
	}
}
