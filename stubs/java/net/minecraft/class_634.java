// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client end of the connection.
package net.minecraft;

public class class_634 {
	public final class_3244 serverHandler;

	public class_634(class_3244 serverHandler) {
		this.serverHandler = serverHandler;
	}
}
