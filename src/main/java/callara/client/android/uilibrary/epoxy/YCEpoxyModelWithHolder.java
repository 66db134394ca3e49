package callara.client.android.uilibrary.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModelWithHolder;

/**
 * Keeps the holder it was bound to last, so the model can reach its item view.
 */
public abstract class YCEpoxyModelWithHolder<H extends YCEpoxyHolder> extends EpoxyModelWithHolder<H> {
    private H mHolder;

    @Override
    public void bind(H holder) {
        super.bind(holder);
        mHolder = holder;
    }

    public H getHolder() {
        return mHolder;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mHolder.itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mHolder.itemView.setOnLongClickListener(listener);
    }
}
