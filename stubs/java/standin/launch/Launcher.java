// The stand-in host's launcher, doing Fabric Loader's part: boots Mixin, loads the build's own classes through the mixin transformer, and calls the entrypoints that fabric.mod.json names (MTR's own init after the mod's main ones).
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
	static IMixinTransformer transformer;
	static ModClassLoader loader;

	private Launcher() {
	}

	/**
	 * Boots once per JVM and gives the class loader that the mod, the stand-ins, the example and the
	 * tests run in.
	 */
	public static synchronized ClassLoader boot() throws Exception {
		if (loader != null) {
			return loader;
		}
		final Path classes = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		final List<URL> urls = new ArrayList<>(List.of(classes.toUri().toURL()));
		if (Files.isDirectory(classes.resolveSibling("test-classes"))) {
			urls.add(classes.resolveSibling("test-classes").toUri().toURL());
		}
		loader = new ModClassLoader(urls.toArray(URL[]::new), Launcher.class.getClassLoader());
		final JsonObject mod;
		try (final InputStreamReader reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = JsonParser.parseReader(reader).getAsJsonObject();
		}

		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
		final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		Thread.currentThread().setContextClassLoader(loader);
		final JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		call(entrypoints, "main", "onInitialize");
		loader.loadClass("org.mtr.mod.Init").getMethod("init").invoke(null);
		call(entrypoints, "client", "onInitializeClient");
		// Loads every mixin target now, so a mixin that fails to apply stops the start.
		MixinEnvironment.getCurrentEnvironment().audit();
		return loader;
	}

	private static void call(JsonObject entrypoints, String type, String method) throws Exception {
		// A type absent from entrypoints throws here, whereas Fabric Loader treats it as having
		// none.
		for (final JsonElement entrypoint : entrypoints.getAsJsonArray(type)) {
			// Only plain class-name strings work here; Fabric also accepts adapter objects and
			// "::" member references.
			final Class<?> entrypointType = loader.loadClass(entrypoint.getAsString());
			entrypointType.getMethod(method).invoke(entrypointType.getConstructor().newInstance());
		}
	}
}
