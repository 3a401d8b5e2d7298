/*
 * Coalesces bursts of tasks. The first submit after a run schedules one timer task; later submits
 * only swap the pending task; when the timer fires, the newest task goes to the executor.
 */
package lib.core.concurrent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

import onyx.util.TimeSpan;

/**
 * Runs the newest task submitted, at most once per span.
 */
public class Throttle {

	private static final Timer TIMER = new Timer("throttle", true);

	private final Executor executor;

	private final long span;

	private Runnable pending;

	private long lastRun;

	public Throttle(Executor executor, TimeSpan span) {
		this.executor = executor;
		this.span = span.toMillis();
		// Starting one span in the past makes the delay of the first submit zero.
		lastRun = -this.span;
	}

	/**
	 * Runs the task on the executor once the span since the last run has passed, unless a newer task comes first.
	 */
	public synchronized void submit(Runnable task) {
		boolean scheduled = pending != null;
		pending = task;
		if (!scheduled) {
			// The delay is whatever is left of the span since the last run. With a 1000 ms span, a
			// run at 5000 and a submit at 5300, it waits 700 ms; once the span has passed, it is
			// 0.
			TIMER.schedule(new TimerTask() {

				@Override
				public void run() {
					executor.execute(Throttle.this::runPending);
				}
			}, Math.max(0, lastRun + span - System.currentTimeMillis()));
		}
	}

	private void runPending() {
		Runnable task;
		synchronized (this) {
			task = pending;
			pending = null;
			lastRun = System.currentTimeMillis();
		}
		// Runs outside the lock, so the task may submit again. lastRun is taken when the executor
		// starts the task, not when the timer fires.
		task.run();
	}
}
