// The stand-in host's session: a server on a save with one player joined from a client, and what that player can do (place, use and break blocks, click rail nodes, type, press buttons), for the example and the tests.
package standin;

import com.example.mtrextension.MtrExtension;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.server.MinecraftServer;

import org.mtr.core.data.Platform;
import org.mtr.core.data.Position;
import org.mtr.core.data.Rail;
import org.mtr.core.data.TransportMode;
import org.mtr.core.simulation.Simulator;
import org.mtr.core.tool.Angle;
import org.mtr.mapping.holder.ServerWorld;
import org.mtr.mod.Init;
import org.mtr.mod.block.BlockNode;
import org.mtr.mod.client.MinecraftClientData;

public final class Session {
	public static final BlockNode NODE = new BlockNode(TransportMode.TRAIN);
	public final String save;
	public final MinecraftServer server;
	public final class_3218 world;
	public final class_310 client = new class_310();
	public final class_3222 player;

	public Session(String save) {
		this.save = save;
		MinecraftClientData.getDashboardInstance().platforms.clear();
		server = new MinecraftServer(save);
		server.start();
		world = server.method_30002();
		player = server.join(client);
		player.method_5814(0.5, 64, 0.5);
	}

	public void tick(int count) {
		for (int index = 0; index < count; index++) {
			server.tick();
			client.tick();
		}
	}

	public Simulator simulator() {
		return Init.getSimulator(new ServerWorld(world));
	}

	/**
	 * A rail between two positions, as MTR's rail tools would add it; only a platform rail may carry
	 * a platform.
	 */
	public Rail rail(class_2338 position1, class_2338 position2, boolean platformRail) {
		final Rail rail = new Rail(position(position1), position(position2), TransportMode.TRAIN, platformRail);
		simulator().rails.add(rail);
		simulator().sync();
		return rail;
	}

	public Platform platform(Rail rail, String name, long dwellTime) {
		final Platform platform = new Platform(rail.position1, rail.position2, TransportMode.TRAIN, simulator());
		platform.setName(name);
		platform.setDwellTime(dwellTime);
		simulator().platforms.add(platform);
		simulator().sync();
		return platform;
	}

	public void placeMarker(class_2338 pos) {
		MtrExtension.CAR_STOP_MARKER_BLOCK.method_8389().method_7884(new class_1838(player, new class_1799(MtrExtension.CAR_STOP_MARKER_BLOCK), pos, hit(pos)));
	}

	public void use(class_2338 pos) {
		world.method_8320(pos).method_26204().method_9534(world.method_8320(pos), world, pos, player, class_1268.field_5808, new class_3965(hit(pos), pos));
	}

	public void node(class_2338 pos, Angle facing) {
		world.method_8652(pos, NODE.method_9564().method_11657(BlockNode.FACING, facing), 3);
	}

	/**
	 * A click with the stack on the top of the block: the hit lies on a node's thin top, inside
	 * its block.
	 */
	public class_1269 click(class_1799 stack, class_2338 pos) {
		return stack.method_7909().method_7884(new class_1838(player, stack, pos, hit(pos)));
	}

	/**
	 * Two rail nodes facing along x, joined by two clicks with the stack.
	 */
	public void connect(class_1799 stack, class_2338 start, class_2338 end) {
		node(start, Angle.E);
		node(end, Angle.E);
		click(stack, start);
		click(stack, end);
	}

	public void type(String text) {
		text.chars().forEach(character -> client.field_1755.method_25400((char) character, 0));
	}

	public void press(String label) {
		for (final class_339 widget : client.field_1755.drawables) {
			if (widget instanceof class_4185 button && button.method_25369().getString().equals(label)) {
				button.method_25306();
				return;
			}
		}
		throw new IllegalArgumentException("No button " + label);
	}

	public List<String> screen() {
		return client.render();
	}

	public void stop() {
		client.disconnect();
		server.stop();
	}

	public static Position position(class_2338 pos) {
		return new Position(pos.method_10263(), pos.method_10264(), pos.method_10260());
	}

	private static class_243 hit(class_2338 pos) {
		return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5);
	}
}
