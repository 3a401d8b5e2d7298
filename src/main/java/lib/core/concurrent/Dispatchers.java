package lib.core.concurrent;

import java.util.concurrent.Executor;

import platform.android.ui.UiExecutor;

/**
 * Where work runs.
 */
public class Dispatchers {

	/** Runs work on the UI thread */
	public static final Executor UI = UiExecutor.INSTANCE;
}
