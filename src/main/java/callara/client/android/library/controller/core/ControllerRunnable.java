package callara.client.android.library.controller.core;

public abstract class ControllerRunnable<T> {
	/** Runs on a background thread. */
	public abstract T run(Controller controller);

	/** Runs on the caller's thread before the run. */
	public void onPreRun(Controller controller) {
	}

	/** Runs on the main thread after a good run, before the listener. */
	public void onPostRun(Controller controller, T result) {
	}
}
