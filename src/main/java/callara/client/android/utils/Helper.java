/*
 * Parses HTML into styled text in legacy mode, and parses null as empty.
 */
package callara.client.android.utils;

import android.text.Html;
import android.text.Spanned;

public class Helper {
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
