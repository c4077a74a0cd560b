// Stand-in for Minecraft's MinecraftServer: the overworld on a save, a task queue run each tick, players joining, and the lifecycle events in Minecraft's order.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1255;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_634;

public class MinecraftServer extends class_1255 {
	/**
	 * The saves of this process by folder: what a server wrote when it stopped is what the next
	 * server on the same folder reads.
	 */
	private static final Map<String, Map<String, Object>> SAVES = new HashMap<>();
	private final Map<String, Object> save;
	private final List<class_3218> worlds = new ArrayList<>();
	private final class_3324 playerManager = new class_3324();

	@SuppressWarnings("unchecked")
	public MinecraftServer(String saveFolder) {
		save = SAVES.computeIfAbsent(saveFolder, ignored -> new HashMap<>());
		// Only the overworld exists here; Minecraft also creates the nether and the end.
		worlds.add(new class_3218(this, new class_5321(new class_2960("minecraft", "overworld")), (Map<String, Object>) save.computeIfAbsent("minecraft:overworld", ignored -> new HashMap<String, Object>())));
	}

	public Map<String, Object> save() {
		return save;
	}

	public Iterable<class_3218> method_3738() {
		return worlds;
	}

	public class_3218 method_30002() {
		return worlds.get(0);
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public void start() {
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
		worlds.forEach(world -> ServerWorldEvents.LOAD.invoker().onWorldLoad(this, world));
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/**
	 * Runs the tasks queued before this tick, then the end-of-tick event (where MTR's simulators
	 * also step).
	 */
	public void tick() {
		runTasks();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public class_3222 join(class_310 client) {
		final class_3222 player = new class_3222(method_30002());
		player.field_13987 = new class_3244(player, client);
		playerManager.method_14571().add(player);
		client.connect(new class_634(player.field_13987));
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {
		}, this);
		return player;
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		// No world UNLOAD event follows the save here, unlike Fabric on a real server.
		worlds.forEach(class_3218::save);
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
