/*
 * Sets one compound drawable on a TextView at its intrinsic size.
 */
package callara.client.android.uilibrary.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class ViewUtils {
    public static void setLeftDrawable(TextView view, int resId) {
        // Each call replaces all four drawables, so setting the left one clears a right one and
        // the other way round; 0 means none.
        view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public static void setLeftDrawable(TextView view, Drawable drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void setRightDrawable(TextView view, int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
