/*
 * Wires a GLSurfaceView to one GPUVideoRenderer and passes filter, size and release requests on to
 * it. setGLSurfaceView must come before setFilter or deleteImage, and setSurfaceCreateListener
 * must come before the surface is created.
 */
package callara.client.android.petstar.ui.media.video.preview.gpuvideo;

import android.content.Context;
import android.opengl.GLSurfaceView;

import callara.client.android.petstar.ui.media.video.preview.gpuvideo.filter.GPUVideoFilter;

public class GPUVideo {
    final GPUVideoRenderer mRenderer = new GPUVideoRenderer();
    private GLSurfaceView mGLSurfaceView;

    public GPUVideo(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGLSurfaceView = view;
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // after it.
        view.setEGLContextClientVersion(2);
        view.setRenderer(mRenderer);
        // Frames are drawn only on requestRender, so the changes below each ask for one to run
        // their queued GL work.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setSurfaceCreateListener(GPUVideoRenderer.SurfaceCreateListener listener) {
        mRenderer.mListener = listener;
    }

    public void setViodeSize(int width, int height) {
        // The new size takes effect at the next drawn frame, and nothing here requests one.
        mRenderer.mVideoWidth = width;
        mRenderer.mVideoHeight = height;
    }

    public void setFilter(GPUVideoFilter filter) {
        mRenderer.setFilter(filter);
        mGLSurfaceView.requestRender();
    }

    public void deleteImage() {
        mRenderer.deleteImage();
        mGLSurfaceView.requestRender();
    }
}
