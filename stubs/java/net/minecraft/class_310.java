// Stand-in for Minecraft's MinecraftClient (class_310): the open screen, a task queue run each client tick, the connection, and the messages the player has seen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 extends class_1255 {
	private static class_310 instance;
	public class_437 field_1755;
	public final List<String> messages = new ArrayList<>();
	private class_634 networkHandler;

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_634 method_1562() {
		return networkHandler;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			// Fixed size here; Minecraft passes the window's scaled size.
			screen.method_25423(this, 427, 240);
		}
	}

	public void tick() {
		runTasks();
	}

	/**
	 * The lines of text that the open screen draws.
	 */
	public List<String> render() {
		final class_332 context = new class_332();
		if (field_1755 != null) {
			field_1755.method_25394(context, 0, 0, 0);
		}
		return context.lines;
	}

	public void connect(class_634 handler) {
		networkHandler = handler;
	}

	public void disconnect() {
		final class_634 handler = networkHandler;
		networkHandler = null;
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
	}
}
