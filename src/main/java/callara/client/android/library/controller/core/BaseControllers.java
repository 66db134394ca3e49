/*
 * Runs a call's work on a shared background pool and hands its result or exception to a Listener
 * on the main thread, with an optional per-account result cache. runDataController makes the
 * Controller and calls onPreRun on the caller's thread, then either answers from the cache or runs
 * the work. deliver posts onPostRun followed by onComplete, or onError alone, to the main looper.
 */
package callara.client.android.library.controller.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import callara.client.android.library.account.Account;

public class BaseControllers {
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();
	// Per account: cache key -> last good result
	private final Map<Account, Map<String, Object>> mCaches = Collections.synchronizedMap(new WeakHashMap<>());

	protected <T> Controller runCommandController(Account account, Listener<T> listener, ControllerRunnable<T> runnable) {
		// This neither reads nor saves, so its key "null[]" is never used.
		return runDataController(new ControllerCacheParams(false, false, null), account, listener, runnable);
	}

	@SuppressWarnings("unchecked")
	protected <T> Controller runDataController(ControllerCacheParams params, Account account,
			Listener<T> listener, ControllerRunnable<T> runnable) {
		Controller controller = new Controller();
		Map<String, Object> cache = mCaches.computeIfAbsent(account, a -> new ConcurrentHashMap<>());
		runnable.onPreRun(controller);
		// A hit still goes through the main looper, so the listener never runs inside this call,
		// and every hit gets the same cached object.
		T cached = params.mReadCache ? (T) cache.get(params.mKey) : null;
		if (cached != null) {
			deliver(controller, listener, runnable, cached, null);
			return controller;
		}
		EXECUTOR.execute(() -> {
			try {
				T result = runnable.run(controller);
				// Null results are not stored, and a failed run leaves the earlier value in place.
				if (params.mSaveCache && result != null) {
					cache.put(params.mKey, result);
				}
				deliver(controller, listener, runnable, result, null);
			} catch (Exception e) {
				// Any exception from run, such as a store's UncheckedIOException, reaches only
				// onError, and onPostRun is skipped.
				deliver(controller, listener, runnable, null, e);
			}
		});
		return controller;
	}

	private static <T> void deliver(Controller controller, Listener<T> listener,
			ControllerRunnable<T> runnable, T result, Exception e) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (e != null) {
				listener.onError(controller, e);
			} else {
				runnable.onPostRun(controller, result);
				listener.onComplete(controller, result);
			}
		});
	}
}
