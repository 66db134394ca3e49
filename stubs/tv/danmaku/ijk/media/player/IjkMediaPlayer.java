// Stand-in for ijkplayer's IjkMediaPlayer (not served): reads the MP4 (isoparser), plays by the clock.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.tools.Path;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private boolean mLooping, mPrepared, mPlaying;
    private long mDuration, mPosition, mStartedAt;
    private int mWidth, mHeight;
    private final Runnable mEnd = () -> {
        mPosition = mDuration;
        mPlaying = false;
        mOnCompletion.onCompletion(this);
    };

    public void setDataSource(String path) throws IOException {
        mPath = path;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    /**
     * The surface is ignored, so no frames are rendered, unlike ijkplayer, which decodes video
     * onto it.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * Volume is ignored here, whereas ijkplayer applies it to playback.
     */
    public void setVolume(float left, float right) {
    }

    public void prepareAsync() {
        try (IsoFile file = new IsoFile(mPath)) {
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            mDuration = header.getDuration() * 1000 / header.getTimescale();
            for (TrackHeaderBox box : Path.<TrackHeaderBox>getPaths(file, "moov/trak/tkhd")) {
                mWidth = Math.max(mWidth, (int) box.getWidth());
                mHeight = Math.max(mHeight, (int) box.getHeight());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(() -> {
            mPrepared = true;
            mOnPrepared.onPrepared(this);
        });
    }

    public void start() {
        if (mPrepared && !mPlaying) {
            mPlaying = true;
            seekTo(mPosition < mDuration ? mPosition : 0);
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mEnd);
    }

    public void seekTo(long ms) {
        mPosition = ms;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mEnd);
        if (mPlaying && !mLooping) {
            mHandler.postDelayed(mEnd, mDuration - ms);
        }
    }

    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mLooping ? position % mDuration : Math.min(position, mDuration);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void stop() {
        pause();
        mPrepared = false;
        mPosition = 0;
    }

    public void release() {
        stop();
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }
}
