// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a joined player; messages go to its client.
package net.minecraft;

public class class_3222 extends class_1657 {
	public class_3244 field_13987;

	public class_3222(class_3218 world) {
		super(world);
	}

	public class_3218 method_51469() {
		return (class_3218) method_37908();
	}

	@Override
	public void method_7353(class_2561 message, boolean overlay) {
		field_13987.client.messages.add((overlay ? "[action bar] " : "[chat] ") + message.getString());
	}
}
