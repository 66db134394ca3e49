/*
 * Plays a video through an IjkMediaPlayer whose output surface comes from the GPUVideo renderer,
 * so frames are drawn on this GLSurfaceView through an optional GPUVideoFilter, with an optional
 * looping background music track. setVideoUri must run before the GL surface is created, because
 * the surface-creation callback reads mPath to set the data source and start async preparation.
 * Each decoded frame reports progress to the OnVideoUpdateListener, passes time and duration to an
 * initialised filter, and requests a render. Play, pause and seek act on the video and repeat the
 * call on the background player when one exists.
 */
package callara.client.android.petstar.ui.media.video.preview.gpuvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import callara.client.android.petstar.ui.media.video.preview.gpuvideo.filter.GPUVideoFilter;
import callara.client.android.petstar.ui.media.video.preview.gpuvideo.sticker.GpuVideoSticker;
import callara.client.android.petstar.ui.media.video.preview.model.BackgroundMusicModel;
import callara.client.android.petstar.ui.media.video.preview.model.StickerModel;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import yourpet.client.android.camera.jni.FFmpegKit;

public class GPUVideoView extends GLSurfaceView {
    private GPUVideo mGPUVideo;
    private IjkMediaPlayer mMediaPlayer;
    private MediaPlayer mBackgroundPlayer;
    private String mPath;
    /**
     * Set when the player finishes preparing and cleared in onCompletion, so the stop and
     * re-prepare there runs once per prepare.
     */
    private boolean mHasPrepare;
    private GPUVideoFilter mFilter;
    /**
     * Duration read by FFmpegKit in setVideoUri and trimmed there; filter frame times and
     * onVideoInit use this value rather than the player's own duration.
     */
    private int mDuration;
    private OnVideoUpdateListener mListener;

    public GPUVideoView(Context context) {
        super(context);
        init();
    }

    public GPUVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setVideoListener(OnVideoUpdateListener listener) {
        mListener = listener;
    }


    private void init() {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setLooping(true);
        mGPUVideo = new GPUVideo(getContext());
        mGPUVideo.setGLSurfaceView(this);
        mGPUVideo.setSurfaceCreateListener(new GPUVideoRenderer.SurfaceCreateListener() {
            @Override
            public void onSurfaceCreate(SurfaceTexture surfaceTexture) {
                // Fires once for each frame the decoder delivers to the SurfaceTexture, so
                // progress callbacks, filter timing and redraws all follow the decoder's frame
                // rate.
                surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

                        if(null != mListener) {
                            mListener.onVideoProgress(getCurrentPosition(), isPlaying());
                        }

                        // Frame times are not passed to the filter until it reports that it is
                        // initialised.
                        if (mFilter != null && mFilter.isInitialized()) {
                            mFilter.setFrame(getCurrentPosition(), getVideoDuration());
                        }

                        requestRender();

                        if (!mMediaPlayer.isPlaying()) {
                            requestRender();
                        }
                    }
                });

                try {
                    mMediaPlayer.setDataSource(mPath);
                    mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            // Marks the player prepared, gives the renderer the video's pixel
                            // size, rewinds to the start, and reports the FFmpeg-derived duration
                            // to the listener.
                            mHasPrepare = true;
                            if (null != mp) {
                                mGPUVideo.setViodeSize(mp.getVideoWidth(), mp.getVideoHeight());
                            }

                            seekTo(0);

                            if(null != mListener) {
                                mListener.onVideoInit(getVideoDuration());
                            }
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            // Prepare the player again after playback finished
                            if (mHasPrepare) {
                                // Clearing the flag first means a second completion before
                                // onPrepared runs does not stop and re-prepare again. onPrepared
                                // then sets the flag, rewinds to 0 and calls onVideoInit again. An
                                // IllegalStateException from the player is swallowed.
                                mHasPrepare = false;
                                try {
                                    mp.stop();
                                    mp.prepareAsync();
                                } catch (IllegalStateException e) {
                                }
                            }
                        }
                    });
                    // The player renders into a Surface wrapping the renderer's SurfaceTexture,
                    // and that texture's frames trigger the listener set above.
                    Surface surface = new Surface(surfaceTexture);
                    mMediaPlayer.setSurface(surface);
                    mMediaPlayer.prepareAsync();
                    surface.release();

                } catch (IOException e) {
                    // An unreadable path is only logged, so the player is never prepared and
                    // mHasPrepare stays false.
                    e.printStackTrace();
                }
            }
        });
    }

    private int getVideoDuration() {
        return mDuration;
    }

    public void setVideoUri(String uri) {
        mPath = uri;
        // FFmpegKit fills the array, and only index 1 is read here, as the duration.
        int[] videoInfoInt = new int[5];
        FFmpegKit.getVideoInfo(uri, videoInfoInt);
        mDuration = videoInfoInt[1];
        // Trim the remainder below 100 ms, but at least 80 ms
        mDuration = mDuration - ((mDuration % 100 > 80) ? mDuration % 100 : 80);
    }

    public void setFilter(GPUVideoFilter filter) {
        mFilter = filter;
        mGPUVideo.setFilter(filter);
    }

    public void addStickerPreview(StickerModel stickerModel){
        // Requires setFilter to have been called first, since the sticker is added to mFilter.
        mFilter.addSticker(new GpuVideoSticker(stickerModel));
    }

    public void setBackgroundMusic(BackgroundMusicModel musicModel) {
        try {
            // Any previous track is stopped and released first, so a null model or an empty path
            // turns background music off.
            releaseBackgroundMusicPlayer();
            if (musicModel != null && !TextUtils.isEmpty(musicModel.path)) {
                // MediaPlayer.create returns null when the file cannot be prepared, hence the null
                // check; any other exception is caught and logged.
                mBackgroundPlayer = MediaPlayer.create(getContext(), Uri.fromFile(new File(musicModel.path)));
                if (mBackgroundPlayer != null) {
                    mBackgroundPlayer.setVolume(1, 1);
                    mBackgroundPlayer.setLooping(true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void releaseBackgroundMusicPlayer() {
        if (mBackgroundPlayer != null) {
            mBackgroundPlayer.stop();
            mBackgroundPlayer.release();
            mBackgroundPlayer = null;
        }
    }

    public void start() {

        // A set, idle background track is started; in every other case, including a track that is
        // already playing, the video volume is set to full. onVideoPlay fires only if the video
        // was not already playing.
        if (mBackgroundPlayer != null && !mBackgroundPlayer.isPlaying()) {
            mBackgroundPlayer.start();
        } else {
            mMediaPlayer.setVolume(1, 1);
        }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            if(null != mListener) {
                mListener.onVideoPlay();
            }
        }
    }

    public void pause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if(null != mListener) {
                mListener.onVideoPause();
            }
        }

        if (mBackgroundPlayer != null && mBackgroundPlayer.isPlaying()) {
            mBackgroundPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void release() {
        // Frees the renderer's image, then the video player, then the background track, in that
        // order.
        mGPUVideo.deleteImage();
        mMediaPlayer.release();
        releaseBackgroundMusicPlayer();
    }

    public void seekTo(int time) {

        mMediaPlayer.seekTo(time);

        if (mBackgroundPlayer != null) {
            // The music position wraps around its own length, e.g. seeking to 25000 with a 10000
            // ms track lands at 5000.
            mBackgroundPlayer.seekTo(time % mBackgroundPlayer.getDuration());
        }
    }

    public int getCurrentPosition() {
        int position = 0;
        try {
            // Returns 0 when the player throws IllegalStateException because it is not in a state
            // to report its position.
            position = (int) mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
        }
        return position;
    }

    /**
     * onVideoInit runs after each prepare with the trimmed duration, onVideoPlay and onVideoPause
     * run only on actual state changes, and onVideoProgress runs on every frame.
     */
    public interface OnVideoUpdateListener {
        void onVideoInit(int timeMs);
        void onVideoPlay();
        void onVideoPause();
        void onVideoProgress(int timeMs, boolean isPlaying);
    }
}
