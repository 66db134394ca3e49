/*
 * Passes the debounced onSafeClick of OnClickListener on to onClickNotFast, so subclasses get only
 * clicks at least 500 ms apart.
 */
package callara.client.android.uilibrary.publicview;

import android.view.View;

import callara.client.android.uilibrary.utils.OnClickListener;

public abstract class OnNotFastCommonClickListener extends OnClickListener {
    @Override
    public void onSafeClick(View v) {
        onClickNotFast(v);
    }

    public abstract void onClickNotFast(View v);
}
