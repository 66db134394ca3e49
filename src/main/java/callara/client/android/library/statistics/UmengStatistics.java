/*
 * Reports an event to Umeng analytics with the id and value as strings, and needs
 * BaseApplication.app to be set.
 */
package callara.client.android.library.statistics;

import com.umeng.analytics.MobclickAgent;

import callara.client.android.library.BaseApplication;

public class UmengStatistics {
    public static void addStatisticEvent(int eventId, long value) {
        MobclickAgent.onEvent(BaseApplication.app, String.valueOf(eventId), String.valueOf(value));
    }
}
