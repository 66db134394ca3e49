/*
 * A SpannableString that can colour all of its text; setTextColor returns this so calls can chain.
 */
package callara.client.android.uilibrary.simplifyspan.unit;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SpecialTextUnit extends SpannableString {
    public SpecialTextUnit(CharSequence text) {
        super(text);
    }

    public SpecialTextUnit setTextColor(int color) {
        // The span covers 0 to length, so the whole text takes the colour.
        setSpan(new ForegroundColorSpan(color), 0, length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
