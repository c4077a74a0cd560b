/*
 * Reads a debug flag from mtr-extension.properties in the Fabric config directory, and creates
 * that file with debug=false when it does not exist. debug only logs once load has set the flag to
 * true.
 */
package com.example.mtrextension;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class DebugLog {
	/**
	 * Volatile, so a value written by load is visible to debug calls made from any thread.
	 */
	private static volatile boolean enabled;

	private DebugLog() {
	}

	public static void load() {
		final Path configFile = FabricLoader.getInstance().getConfigDir().resolve("mtr-extension.properties");
		final Properties properties = new Properties();
		if (Files.exists(configFile)) {
			try (final InputStream input = Files.newInputStream(configFile)) {
				properties.load(input);
			} catch (final IOException e) {
				MtrExtension.LOGGER.warn("Could not read {}", configFile, e);
			}
		} else {
			properties.setProperty("debug", "false");
			try {
				Files.createDirectories(configFile.getParent());
				try (final OutputStream output = Files.newOutputStream(configFile)) {
					properties.store(output, "MTR Extension configuration");
				}
			} catch (final IOException e) {
				MtrExtension.LOGGER.warn("Could not create {}", configFile, e);
			}
		}
		// The JVM property mtr_extension.debug overrides the file. If the file is missing or
		// unreadable, the default "false" applies, and any text other than a case-insensitive true
		// leaves logging off.
		enabled = Boolean.parseBoolean(System.getProperty("mtr_extension.debug", properties.getProperty("debug", "false")));
	}

	public static void debug(final String message, final Object... arguments) {
		if (enabled) {
			// The prefix is joined to the format string, so {} placeholders in message are still
			// filled from arguments.
			MtrExtension.LOGGER.info("[debug] " + message, arguments);
		}
	}
}
