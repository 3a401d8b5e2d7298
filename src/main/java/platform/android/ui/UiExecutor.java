/*
 * Single-instance Executor that queues work on the main looper and returns at once.
 */
package platform.android.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main looper.
 */
public enum UiExecutor implements Executor {

	INSTANCE;

	@Override
	public void execute(Runnable work) {
		// Each call makes a new Handler, but all of them share the main looper, so work runs in
		// the order it was posted.
		new Handler(Looper.getMainLooper()).post(work);
	}
}
