/*
 * Client-only toggle for waypoint tracks, stored in mtr-extension-client.properties in the Fabric
 * config directory. load reads the file and falls back to true when the file, the key or the read
 * is missing. toggleWaypointTracks flips the value in memory and rewrites the file on every call.
 */
package com.example.mtrextension.client;

import com.example.mtrextension.MtrExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ClientOptions {
	private static final String SHOW_WAYPOINT_TRACKS = "showWaypointTracks";
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("mtr-extension-client.properties");
	/**
	 * Starts true, so any read before load sees tracks shown.
	 */
	private static boolean showWaypointTracks = true;

	private ClientOptions() {
	}

	public static void load() {
		final Properties properties = new Properties();
		if (Files.isRegularFile(FILE)) {
			try (final InputStream is = Files.newInputStream(FILE)) {
				properties.load(is);
			} catch (final IOException e) {
				MtrExtension.LOGGER.warn("Could not read client options from {}", FILE, e);
			}
		}
		// When the key exists, only a case-insensitive true keeps tracks on; text such as yes
		// turns them off.
		showWaypointTracks = Boolean.parseBoolean(properties.getProperty(SHOW_WAYPOINT_TRACKS, "true"));
	}

	public static boolean showWaypointTracks() {
		return showWaypointTracks;
	}

	public static void toggleWaypointTracks() {
		showWaypointTracks = !showWaypointTracks;
		save();
	}

	/**
	 * Writes only this one key and replaces the whole file. If the write fails it is logged, and
	 * the toggled value stays in memory.
	 */
	private static void save() {
		final Properties properties = new Properties();
		properties.setProperty(SHOW_WAYPOINT_TRACKS, Boolean.toString(showWaypointTracks));
		try {
			Files.createDirectories(FILE.getParent());
			try (final OutputStream os = Files.newOutputStream(FILE)) {
				properties.store(os, "MTR Extension client options");
			}
		} catch (final IOException e) {
			MtrExtension.LOGGER.warn("Could not save client options to {}", FILE, e);
		}
	}
}
