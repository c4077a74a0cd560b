package com.example.mtrextension;

import com.example.mtrextension.state.ExtensionState;

import java.util.UUID;

import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mtr.core.data.Platform;

import standin.Session;

/**
 * Each test gets a fresh server on a save of its own, with one player joined from a client.
 */
public abstract class SessionTest {
	protected Session session;

	@BeforeEach
	void startSession() {
		// A save directory of its own keeps tests from sharing state.
		session = new Session("target/saves/" + UUID.randomUUID());
	}

	@AfterEach
	void stopSession() {
		session.stop();
	}

	protected ExtensionState state() {
		return ExtensionState.get(session.world);
	}

	protected Platform platform(int y, int z) {
		// A 20-block platform rail along x at height y, named by z, with a dwell of 20000.
		return session.platform(session.rail(new class_2338(0, y, z), new class_2338(20, y, z), true), "Platform " + z, 20000);
	}

	protected class_2338 marker(int x, int y, int z) {
		final class_2338 pos = new class_2338(x, y, z);
		session.placeMarker(pos);
		// Two ticks let the placed marker link.
		session.tick(2);
		return pos;
	}
}
