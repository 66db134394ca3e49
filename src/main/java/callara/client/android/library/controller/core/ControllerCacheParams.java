/*
 * Says whether a call may answer from the cache, whether it may store its result, and under which
 * key.
 */
package callara.client.android.library.controller.core;

import java.util.Arrays;

public class ControllerCacheParams {
	final boolean mReadCache;
	final boolean mSaveCache;
	final String mKey;

	public ControllerCacheParams(boolean readCache, boolean saveCache, String method, Object... params) {
		mReadCache = readCache;
		mSaveCache = saveCache;
		// For example, method "recommend" with param 0 gives the key "recommend[0]", so another
		// timestamp gives another key.
		mKey = method + Arrays.toString(params);
	}
}
