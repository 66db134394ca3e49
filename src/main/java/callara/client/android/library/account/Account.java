package callara.client.android.library.account;

import callara.client.android.library.store.HttpStoreManager;

/** A signed-in user and the server the stores ask for that user. */
public class Account {
	private final long mUid;
	private final String mServerUrl;
	private final HttpStoreManager mHttpStoreManager = new HttpStoreManager(this);

	public Account(long uid, String serverUrl) {
		mUid = uid;
		mServerUrl = serverUrl;
	}

	public long getUid() {
		return mUid;
	}

	public String getServerUrl() {
		return mServerUrl;
	}

	public HttpStoreManager getHttpStoreManager() {
		return mHttpStoreManager;
	}
}
