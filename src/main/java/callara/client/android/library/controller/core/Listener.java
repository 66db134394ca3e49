/*
 * Receives a call's result or its exception on the main thread.
 */
package callara.client.android.library.controller.core;

public interface Listener<T> {
	void onComplete(Controller controller, T result);

	void onError(Controller controller, Exception e);
}
