/*
 * Shows or hides a red count badge beside a view.
 */
package callara.client.android.uilibrary.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The count shows in a TextView added after the target in its parent, a FrameLayout. */
public class BadgeUtils {
    /**
     * The target's parent must be a FrameLayout with the target as child 0, so child 1 can be the
     * badge; any other view at index 1 fails the TextView cast.
     */
    public static void setCount(View target, int count, int offsetX, int offsetY) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // The badge is added only while the target is alone, so repeated calls reuse one badge; -2
        // is WRAP_CONTENT.
        if (parent.getChildCount() == 1) {
            View badge = new TextView(target.getContext());
            badge.setBackgroundColor(Color.RED);
            parent.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
        TextView badge = (TextView) parent.getChildAt(1);
        badge.setText(String.valueOf(count));
        badge.setTranslationX(offsetX);
        badge.setTranslationY(offsetY);
        badge.setVisibility(View.VISIBLE);
    }

    public static void clearCount(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent.getChildCount() > 1) {
            // This hides the badge instead of removing it, so the next setCount finds it at index
            // 1 and shows it again.
            parent.getChildAt(1).setVisibility(View.GONE);
        }
    }
}
