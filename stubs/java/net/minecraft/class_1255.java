// Stand-in for Minecraft's ThreadExecutor (class_1255): tasks queued by execute run at the next tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class class_1255 implements Executor {
	private List<Runnable> tasks = new ArrayList<>();

	/**
	 * Always queued here; Minecraft runs the task at once when called on its own thread.
	 */
	@Override
	public synchronized void execute(Runnable task) {
		tasks.add(task);
	}

	/**
	 * Runs the tasks queued before this call; those they queue wait for the next one.
	 */
	protected void runTasks() {
		final List<Runnable> queued;
		synchronized (this) {
			queued = tasks;
			tasks = new ArrayList<>();
		}
		queued.forEach(Runnable::run);
	}
}
