/*
 * Epoxy holder that only keeps the bound item view for subclasses and models.
 */
package callara.client.android.uilibrary.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyHolder;

public class YCEpoxyHolder extends EpoxyHolder {
    protected View itemView;

    @Override
    protected void bindView(View itemView) {
        this.itemView = itemView;
    }
}
