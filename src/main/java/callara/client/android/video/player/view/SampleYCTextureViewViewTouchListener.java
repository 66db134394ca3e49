/*
 * Receives YCTextureView touch callbacks for volume, brightness, seeking and toolbar animations
 * and ignores each one, as every method body here is empty.
 */
package callara.client.android.video.player.view;

/**
 * Package-private, so only code in this package can create it.
 */
class SampleYCTextureViewViewTouchListener implements YCTextureView.YCTextureViewTouchListener{

    @Override
    public void onAdjustVolume(int volume) {
        
    }

    @Override
    public void onAdjustBright(float bright) {
        
    }

    @Override
    public void onSeekTime(long time) {
        
    }

    @Override
    public void onShowInToolsBarAnim() {
        
    }

    @Override
    public void onShowOutToolsBarAnim() {
        
    }
}
