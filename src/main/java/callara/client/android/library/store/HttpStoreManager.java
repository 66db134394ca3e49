package callara.client.android.library.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callara.client.android.library.account.Account;

/** Makes each store of one account once; a store has a constructor taking the Account. */
public class HttpStoreManager {
	private final Account mAccount;
	private final Map<Class<?>, Object> mStores = new ConcurrentHashMap<>();

	public HttpStoreManager(Account account) {
		mAccount = account;
	}

	public <T> T getStore(Class<T> type) {
		return type.cast(mStores.computeIfAbsent(type, t -> {
			try {
				return t.getConstructor(Account.class).newInstance(mAccount);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}));
	}
}
