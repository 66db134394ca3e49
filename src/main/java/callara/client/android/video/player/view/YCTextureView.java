/*
 * A TextureView with the constructor that layout inflation uses, plus a callback interface for
 * volume, brightness, seek and toolbar show and hide.
 */
package callara.client.android.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class YCTextureView extends TextureView {
    public YCTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface YCTextureViewTouchListener {
        void onAdjustVolume(int volume);

        void onAdjustBright(float bright);

        void onSeekTime(long time);

        void onShowInToolsBarAnim();

        void onShowOutToolsBarAnim();
    }
}
