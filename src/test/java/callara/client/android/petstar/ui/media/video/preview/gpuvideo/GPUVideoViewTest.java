package callara.client.android.petstar.ui.media.video.preview.gpuvideo;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.util.ReflectionHelpers.*;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;

import callara.client.android.petstar.ui.media.video.preview.gpuvideo.filter.GPUVideoFilter;
import callara.client.android.petstar.ui.media.video.preview.gpuvideo.sticker.GpuVideoSticker;
import callara.client.android.petstar.ui.media.video.preview.model.BackgroundMusicModel;
import callara.client.android.petstar.ui.media.video.preview.model.StickerModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GPUVideoViewTest {
    private final List<String> mEvents = new ArrayList<>();
    private final GPUVideoView mView = new GPUVideoView(getApplication());
    private final GPUVideoRenderer mRenderer = ((GPUVideo) getField(mView, "mGPUVideo")).mRenderer;

    private static String path(String name) {
        return GPUVideoViewTest.class.getResource("/" + name).getPath();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // The GL thread creates the surface and draws once; the main looper then runs onPrepared.
    private void createSurface(String video) {
        mView.setVideoListener(new GPUVideoView.OnVideoUpdateListener() {
            public void onVideoInit(int timeMs) { mEvents.add("init " + timeMs); }
            public void onVideoPlay() { mEvents.add("play"); }
            public void onVideoPause() { mEvents.add("pause"); }
            public void onVideoProgress(int timeMs, boolean isPlaying) { mEvents.add(timeMs + " " + isPlaying); }
        });
        mView.setVideoUri(path(video));
        mRenderer.onSurfaceCreated(null, null);
        mRenderer.onDrawFrame(null);
        idle(0);
    }

    // After some play time the native side signals a frame to the SurfaceTexture; the GL thread draws it.
    private void frame(long afterMs) {
        idle(afterMs);
        callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(mRenderer.mSurfaceTexture)));
        idle(0);
        mRenderer.onDrawFrame(null);
    }

    @Test
    public void playsVideo() {
        createSurface("v.mp4"); // 1000 ms, trimmed by 80
        mView.start();
        frame(300);
        mView.pause();
        mView.seekTo(600);
        assertEquals(600, mView.getCurrentPosition());
        assertEquals(asList("init 920", "play", "300 true", "pause"), mEvents);
        mView.release();
        mRenderer.onDrawFrame(null);
        assertNull(mRenderer.mSurfaceTexture);
        mView.start();
        assertFalse(mView.isPlaying());
    }

    @Test
    public void showsStickersInTheirTimeRange() {
        StickerModel a = sticker(0, 400), b = sticker(300, 900);
        mView.setFilter(new GPUVideoFilter() {
            @Override
            protected void drawSticker(GpuVideoSticker sticker) {
                mEvents.add((sticker.getStickerModel() == a ? "a " : "b ") + mPosition + "/" + mDuration);
                super.drawSticker(sticker);
            }
        });
        mView.addStickerPreview(a);
        mView.addStickerPreview(b);
        createSurface("t.mp4"); // 1090 ms, trimmed by its remainder 90
        mView.start();
        frame(350);
        frame(200);
        assertEquals(asList("a 0/0", "init 1000", "play", "350 true", "a 350/1000", "b 350/1000", "550 true",
                "b 550/1000"), mEvents);
    }

    private static StickerModel sticker(int start, int end) {
        StickerModel model = new StickerModel();
        model.path = path("s.png");
        model.startTime = start;
        model.endTime = end;
        model.width = model.height = 0.5f;
        return model;
    }

    @Test
    public void playsBackgroundMusicWithTheVideo() {
        BackgroundMusicModel music = new BackgroundMusicModel();
        music.path = "";
        mView.setBackgroundMusic(music);
        assertNull(getField(mView, "mBackgroundPlayer"));
        music.path = "/music.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getApplication(), Uri.fromFile(new File(music.path))),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        mView.setBackgroundMusic(music);
        MediaPlayer player = getField(mView, "mBackgroundPlayer");
        createSurface("v.mp4");
        mView.start();
        assertTrue(player.isPlaying());
        mView.pause();
        assertFalse(player.isPlaying());
        mView.seekTo(700);
        idle(0);
        assertEquals(300, player.getCurrentPosition());
        mView.setBackgroundMusic(null);
        assertNull(getField(mView, "mBackgroundPlayer"));
    }
}
