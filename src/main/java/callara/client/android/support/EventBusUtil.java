/*
 * Holds one process-wide EventBus separate from EventBus.getDefault(); posters and subscribers
 * must both use getCommonEventBus.
 */
package callara.client.android.support;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
	private static final EventBusUtil INSTANCE = new EventBusUtil();
	private final EventBus mCommonEventBus = new EventBus();

	public static EventBusUtil getInstance() {
		return INSTANCE;
	}

	public EventBus getCommonEventBus() {
		return mCommonEventBus;
	}
}
