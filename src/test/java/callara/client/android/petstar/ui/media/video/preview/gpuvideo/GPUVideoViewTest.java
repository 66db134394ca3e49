/*
 * Robolectric tests that drive GPUVideoView with no real GL thread: the test calls the renderer's
 * surface and draw callbacks itself, fires frame-ready events through SurfaceTexture's static
 * hook, and idles the main looper so posted work runs. Every listener callback and sticker draw
 * becomes one string in mEvents, so each test checks the exact order of events. The tests cover
 * playback and release, stickers shown only within their time range, and background music kept in
 * step with the video.
 */
package callara.client.android.petstar.ui.media.video.preview.gpuvideo;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;

import callara.client.android.petstar.ui.media.video.preview.gpuvideo.filter.GPUVideoFilter;
import callara.client.android.petstar.ui.media.video.preview.gpuvideo.sticker.GpuVideoSticker;
import callara.client.android.petstar.ui.media.video.preview.model.BackgroundMusicModel;
import callara.client.android.petstar.ui.media.video.preview.model.StickerModel;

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
    /**
     * One string per callback or sticker draw; tests compare the whole list, so both order and
     * count matter.
     */
    private final List<String> mEvents = new ArrayList<>();
    private final GPUVideoView mView = new GPUVideoView(getApplication());
    /**
     * The renderer is taken from the private mGPUVideo field by reflection so the tests can call
     * its GL callbacks directly.
     */
    private final GPUVideoRenderer mRenderer = ((GPUVideo) getField(mView, "mGPUVideo")).mRenderer;

    /**
     * Runs main-looper tasks due within ms while moving the clock forward; idle(0) runs only what
     * is already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // The GL thread's part, then onPrepared.
    private void surface(String video) {
        mView.setVideoListener(new GPUVideoView.OnVideoUpdateListener() {
            public void onVideoInit(int timeMs) { mEvents.add("init " + timeMs); }
            public void onVideoPlay() { mEvents.add("play"); }
            public void onVideoPause() { mEvents.add("pause"); }
            public void onVideoProgress(int timeMs, boolean isPlaying) { mEvents.add(timeMs + " " + isPlaying); }
        });
        // Listener callbacks map to "init <ms>", "play", "pause" and "<ms> <playing>" for
        // progress.
        mView.setVideoUri("src/test/resources/" + video);
        mRenderer.onSurfaceCreated(null, null);
        mRenderer.onDrawFrame(null);
        // Work the player posts to the main looper, such as its prepared callback, runs only when
        // the looper is idled, so "init" is recorded here and not before.
        idle(0);
    }

    // A frame comes, as the native side signals it.
    private void frame(long afterMs) {
        // The clock moves first, so the player's position has grown by afterMs when the frame is
        // drawn; frame(300) right after start reports "300 true".
        idle(afterMs);
        // Calls the same static method native code uses when a frame is ready, which passes the
        // event to the texture's frame-available listener.
        callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(mRenderer.mSurfaceTexture)));
        idle(0);
        // Drawing after the event is what reports progress and draws stickers for this frame.
        mRenderer.onDrawFrame(null);
    }

    @Test
    public void playsVideo() {
        surface("v.mp4"); // 1000 ms, less 80
        mView.start();
        frame(300);
        mView.pause();
        mView.seekTo(600);
        assertEquals(600, mView.getCurrentPosition());
        // The init time is the clip length less 80 ms (1000 − 80 = 920). There is one progress
        // entry because one frame was drawn, and seekTo while paused adds no entry.
        assertEquals(asList("init 920", "play", "300 true", "pause"), mEvents);
        mView.release();
        // One more draw after release, so any cleanup the renderer does on the GL side has run
        // before the texture is checked.
        mRenderer.onDrawFrame(null);
        assertNull(mRenderer.mSurfaceTexture);
        assertEquals(0, mView.getCurrentPosition());
    }

    @Test
    public void showsStickersInTheirTimeRange() {
        StickerModel a = new StickerModel(), b = new StickerModel();
        a.path = b.path = "src/test/resources/s.png";
        // a covers 0–400 ms (start left at its default) and b covers 300–900 ms.
        a.endTime = 400;
        b.startTime = 300;
        b.endTime = 900;
        mView.setFilter(new GPUVideoFilter() {
            protected void drawSticker(GpuVideoSticker sticker) {
                // Logs which sticker is drawn and the filter's position/duration at that moment.
                mEvents.add((sticker.getStickerModel() == a ? "a " : "b ") + mPosition + "/" + mDuration);
                super.drawSticker(sticker);
            }
        });
        mView.addStickerPreview(a);
        mView.addStickerPreview(b);
        surface("t.mp4"); // 1090 ms, less 90
        mView.start();
        frame(350);
        frame(200);
        // Trace: the draw inside surface() comes before preparation, so only a is drawn, at 0/0.
        // t.mp4 gives 1090 − 90 = 1000. At 350 both ranges hold; at 550 a has ended (400). Each
        // progress entry comes before that frame's sticker draws.
        assertEquals(asList("a 0/0", "init 1000", "play", "350 true", "a 350/1000", "b 350/1000", "550 true",
                "b 550/1000"), mEvents);
    }

    @Test
    public void playsBackgroundMusicWithTheVideo() {
        BackgroundMusicModel music = new BackgroundMusicModel();
        music.path = "/music.mp3";
        // MediaInfo(400, 0) gives the track a 400 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getApplication(), Uri.parse("file://" + music.path)),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        mView.setBackgroundMusic(music);
        MediaPlayer player = getField(mView, "mBackgroundPlayer");
        surface("v.mp4");
        mView.start();
        assertTrue(player.isPlaying());
        mView.pause();
        assertFalse(player.isPlaying());
        mView.seekTo(700);
        idle(0);
        // A seek to 700 ms in a 400 ms track lands at 300, so the music position wraps around its
        // length.
        assertEquals(300, player.getCurrentPosition());
        mView.setBackgroundMusic(null);
        assertNull(getField(mView, "mBackgroundPlayer"));
        mView.setBackgroundMusic(music);
        player = getField(mView, "mBackgroundPlayer");
        mView.start();
        mView.release();
        // release also releases the music player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
