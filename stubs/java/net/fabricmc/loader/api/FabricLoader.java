// Stand-in for Fabric Loader's FabricLoader: the config folder is config/ in the game folder (system property standin.gameDir, default run).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * The folder comes from a property here; Fabric Loader uses the real game directory.
	 */
	public Path getConfigDir() {
		return Path.of(System.getProperty("standin.gameDir", "run"), "config");
	}
}
