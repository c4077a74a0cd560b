// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server end of a player's connection to a client.
package net.minecraft;

public class class_3244 {
	public final class_3222 field_14140;
	public final class_310 client;

	public class_3244(class_3222 player, class_310 client) {
		field_14140 = player;
		this.client = client;
	}
}
