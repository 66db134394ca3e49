/*
 * Tags each call with a number from a shared atomic counter: 1, 2, 3 and so on.
 */
package callara.client.android.library.controller.core;

import java.util.concurrent.atomic.AtomicInteger;

/** One call made through a controller. */
public class Controller {
	private static final AtomicInteger sLastTag = new AtomicInteger();
	private final int mTag = sLastTag.incrementAndGet();

	public int getTag() {
		return mTag;
	}
}
