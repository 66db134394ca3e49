// Stand-in for ijkplayer's IMediaPlayer (not served): only the members the project calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int getVideoWidth();
    int getVideoHeight();
    void stop();
    void prepareAsync();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
