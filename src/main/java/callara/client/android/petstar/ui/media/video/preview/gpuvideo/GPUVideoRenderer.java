/*
 * Draws video frames decoded into a SurfaceTexture through a GPUVideoFilter, letterboxed to the
 * video's aspect. onSurfaceCreated makes the texture and SurfaceTexture and hands it to the
 * listener. Each frame then runs queued work, takes the newest image and lets the filter draw it.
 * Other threads reach GL only through the run-on-draw queue.
 */
package callara.client.android.petstar.ui.media.video.preview.gpuvideo;

import static android.opengl.GLES20.*;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import callara.client.android.petstar.ui.media.video.preview.gpuvideo.filter.GPUVideoFilter;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUVideoRenderer implements GLSurfaceView.Renderer {
    // Run at the next frame.
    private final Queue<Runnable> mRunOnDraw = new ConcurrentLinkedQueue<>();
    private final float[] mTexMatrix = new float[16];
    private GPUVideoFilter mFilter = new GPUVideoFilter();
    SurfaceCreateListener mListener;
    SurfaceTexture mSurfaceTexture;
    int mVideoWidth, mVideoHeight;
    private int mTextureId, mWidth, mHeight;

    void setFilter(GPUVideoFilter filter) {
        // Queued because GL calls work only on the render thread; the old filter's programs are
        // freed there before the new filter builds its own.
        mRunOnDraw.add(() -> {
            mFilter.destroy();
            mFilter = filter;
            filter.init();
        });
    }

    void deleteImage() {
        mRunOnDraw.add(() -> {
            mFilter.destroy();
            glDeleteTextures(1, new int[]{mTextureId}, 0);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] id = new int[1];
        glGenTextures(1, id, 0);
        mTextureId = id[0];
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mFilter.init();
        // mListener must be set before the surface exists; it receives the texture that frames are
        // fed into.
        mListener.onSurfaceCreate(mSurfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        while (!mRunOnDraw.isEmpty()) {
            mRunOnDraw.poll().run();
        }
        glClear(GL_COLOR_BUFFER_BIT);
        // After deleteImage the screen stays cleared and nothing else is drawn.
        if (mSurfaceTexture == null) {
            return;
        }
        // This takes the newest decoded image; the matrix then maps texture coordinates for that
        // image.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        // The frame keeps its aspect, centred.
        int w = mWidth, h = mHeight;
        if (mVideoHeight > 0) {
            // For example, surface 1080x1920 with video 1920x1080 gives w = min(1080, 3413) = 1080
            // and h = min(1920, 607) = 607, so the viewport starts at y = (1920 - 607) / 2 = 656.
            // Without a video height the whole surface is used.
            w = Math.min(w, h * mVideoWidth / mVideoHeight);
            h = Math.min(h, mWidth * mVideoHeight / mVideoWidth);
        }
        glViewport((mWidth - w) / 2, (mHeight - h) / 2, w, h);
        mFilter.onDraw(mTextureId, mTexMatrix);
    }

    public interface SurfaceCreateListener {
        void onSurfaceCreate(SurfaceTexture surfaceTexture);
    }
}
