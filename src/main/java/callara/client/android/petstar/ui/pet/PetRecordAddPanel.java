/*
 * A slide-in panel for picking what kind of pet record to add: it inflates its own layout and
 * routes taps on four child views through one shared listener. Tapping the shadow or cancel hides
 * the panel. Tapping dynamic or event reports a RecordType to the registered OnAddRecordListener
 * and then hides the panel. Visibility is the panel's only state: show, hide and isShowing all
 * read or write it. Each handled tap logs statistic event 37014006 with value 1 (dynamic), 2
 * (event) or 3 (dismiss).
 */
package callara.client.android.petstar.ui.pet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import callara.client.android.library.statistics.UmengStatistics;
import callara.client.android.petstar.R;
import callara.client.android.uilibrary.publicview.OnNotFastCommonClickListener;

public class PetRecordAddPanel extends LinearLayout {

    private View mShadowView;
    private View mDynamic;
    private View mEvent;
    private View mCancel;

    private OnAddRecordListener mListener;

    public void setOnAddRecordListener(OnAddRecordListener onAddRecordListener) {
        mListener = onAddRecordListener;
    }

    public PetRecordAddPanel(Context context) {
        super(context);
        initView();
    }

    public PetRecordAddPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PetRecordAddPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the four child views and their click handling exist as soon
     * as the panel is built.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pet_record_add_pop_layout, this);
        mShadowView = findViewById(R.id.shadow);
        mDynamic = findViewById(R.id.dynamic);
        mEvent = findViewById(R.id.event);
        mCancel = findViewById(R.id.cancel);
        OnClickListener clickListener = new OnNotFastCommonClickListener() {
            @Override
            public void onClickNotFast(View v) {
                switch (v.getId()) {
                    case R.id.shadow:
                    case R.id.cancel: {
                        // The check means the dismiss statistic is logged only when a visible
                        // panel is actually closed.
                        if (isShowing()) {
                            PetRecordAddPanel.this.hide();
                            UmengStatistics.addStatisticEvent(37014006, 3L);
                        }
                        break;
                    }
                    case R.id.dynamic: {
                        // With no listener set, a tap here does nothing and the panel stays open.
                        if (mListener != null) {
                            mListener.onAddRecord(RecordType.RECORD_DYNAMIC);
                            UmengStatistics.addStatisticEvent(37014006, 1L);
                            PetRecordAddPanel.this.hide();
                        }
                        break;
                    }
                    case R.id.event: {
                        if (mListener != null) {
                            mListener.onAddRecord(RecordType.RECORD_EVENT);
                            UmengStatistics.addStatisticEvent(37014006, 2L);
                            PetRecordAddPanel.this.hide();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        mShadowView.setOnClickListener(clickListener);
        mDynamic.setOnClickListener(clickListener);
        mEvent.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts as showing, so a panel set INVISIBLE by other code reports false just
     * like GONE.
     */
    public boolean isShowing() {
        return getVisibility()==View.VISIBLE;
    }

    public interface OnAddRecordListener {
        /**
         * type is RecordType.RECORD_DYNAMIC (1) or RecordType.RECORD_EVENT (2).
         */
        void onAddRecord(int type);
    }

    public static class RecordType {
        public static final int RECORD_DYNAMIC = 1;
        public static final int RECORD_EVENT = 2;
    }
}
