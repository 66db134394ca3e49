/*
 * An Epoxy model for a full-width header with two tabs, post and photo, where mType decides which
 * tab label is drawn in the highlight colour. Taps on a tab do not change mType. They only pass
 * the tab's Type to the OnUserTabClickListener, and the caller must then call switchToPost or
 * switchToPhoto to move the highlight. Those methods rebind the current holder when one exists, so
 * the colour change shows at once. TabHolder finds the two labels, sets their text and gives the
 * row a white background.
 */
package callara.client.android.petstar.ui.pet.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import callara.client.android.library.utils.PetStringUtil;
import callara.client.android.petstar.R;
import callara.client.android.uilibrary.epoxy.YCEpoxyHolder;
import callara.client.android.uilibrary.epoxy.YCEpoxyModelWithHolder;
import callara.client.android.uilibrary.utils.OnClickListener;

public class PetTabModel extends YCEpoxyModelWithHolder<PetTabModel.TabHolder> {

    /**
     * Always overwritten by the only constructor, so the POST default never takes effect.
     */
    private int mType = Type.POST;

    private OnUserTabClickListener mListener;

    /**
     * One listener serves both tabs and dispatches on the tapped view's id, mapping user_tab_post
     * to Type.POST and user_tab_photo to Type.PHOTO.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.user_tab_post: {
                    if (mListener != null) {
                        mListener.onUserTabClick(Type.POST);
                    }
                    break;
                }
                case R.id.user_tab_photo: {
                    if (mListener != null) {
                        mListener.onUserTabClick(Type.PHOTO);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * type is expected to be Type.POST or Type.PHOTO; any other value leaves both tabs grey in
     * bind.
     */
    public PetTabModel(int type) {
        mType = type;
    }

    public void switchToPost() {
        if (!isPostType()) {
            mType = Type.POST;
        }

        // Without a holder the view is not bound yet, and the new type is applied at the next
        // bind.
        if (getHolder() != null) {
            bind(getHolder());
        }
    }

    public void switchToPhoto() {
        mType = Type.PHOTO;
        if (!isPhotoType()) {
            mType = Type.PHOTO;
        }

        if (getHolder() != null) {
            bind(getHolder());
        }
    }

    public void setOnUserTabClickListener(OnUserTabClickListener tabClickListener) {
        mListener = tabClickListener;
    }

    public boolean isPostType() {
        return mType == Type.POST;
    }

    public boolean isPhotoType() {
        return mType == Type.PHOTO;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public void bind(TabHolder holder) {
        super.bind(holder);
        Context context = holder.posterTextView.getContext();
        // For example, with mType = 2 the post label gets c666666 and the photo label gets vi.
        holder.posterTextView.setTextColor(context.getResources().getColor(isPostType() ? R.color.vi : R.color.c666666));
        holder.photoTextView.setTextColor(context.getResources().getColor(isPhotoType() ? R.color.vi : R.color.c666666));

        // The listeners are set again on every bind, so a recycled holder always reports to this
        // model.
        holder.posterTextView.setOnClickListener(mClickListener);
        holder.photoTextView.setOnClickListener(mClickListener);
    }

    @Override
    protected TabHolder createNewHolder() {
        return new TabHolder();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.pet_tab_layout;
    }

    public class TabHolder extends YCEpoxyHolder {

        public TextView posterTextView;
        public TextView photoTextView;

        @Override
        protected void bindView(View itemView) {
            super.bindView(itemView);
            // The labels are filled from string resources here, once per holder, not on every
            // bind.
            itemView.setBackgroundResource(R.color.white);
            posterTextView = itemView.findViewById(R.id.user_tab_post);
            photoTextView = itemView.findViewById(R.id.user_tab_photo);
            posterTextView.setText(PetStringUtil.getString(R.string.main_page));
            photoTextView.setText(PetStringUtil.getString(R.string.pet_text_251));
        }
    }

    public interface OnUserTabClickListener {
        /**
         * type is Type.POST (1) or Type.PHOTO (2).
         */
        void onUserTabClick(int type);
    }

    public static class Type {
        public static final int POST = 1;
        public static final int PHOTO = 2;
    }
}
