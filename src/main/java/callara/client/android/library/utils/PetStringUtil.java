/*
 * Looks up a string resource through BaseApplication.app, so onCreate must have run first.
 */
package callara.client.android.library.utils;

import callara.client.android.library.BaseApplication;

public class PetStringUtil {
    public static String getString(int resId) {
        return BaseApplication.app.getString(resId);
    }
}
