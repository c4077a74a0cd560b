// The start: the stand-in host runs one short session of the mod, printing what a player would see.
package standin;

import com.example.mtrextension.MtrExtension;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import standin.launch.Launcher;

public final class Example {
	private Example() {
	}

	public static void main(String[] args) throws Exception {
		Launcher.boot().loadClass(Example.class.getName()).getMethod("run").invoke(null);
	}

	public static void run() {
		System.out.println("== Start");
		final MinecraftServer server = new MinecraftServer("run/world");
		server.start();
		final class_310 client = new class_310();
		server.join(client);
		System.out.println("block " + class_7923.field_41175.method_10223(new class_2960(MtrExtension.MOD_ID, "car_stop_marker")));
		server.stop();
	}
}
