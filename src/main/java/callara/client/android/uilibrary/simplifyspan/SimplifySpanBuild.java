/*
 * A SpannableStringBuilder whose build returns itself, spans included.
 */
package callara.client.android.uilibrary.simplifyspan;

import android.text.SpannableStringBuilder;

public class SimplifySpanBuild extends SpannableStringBuilder {
    public CharSequence build() {
        return this;
    }
}
