/*
 * Exposes the running Application through a static field that onCreate sets.
 */
package callara.client.android.library;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
