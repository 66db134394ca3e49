/*
 * Draws the video frame from an external texture over the whole viewport, then blends over it each
 * sticker bitmap whose time range holds the current position. Both draws share one vertex shader
 * that stretches a unit square into a rectangle placed in clip space, and they differ only in
 * sampler type. init must run on the GL thread before onDraw. destroy frees the programs and the
 * stickers' textures. setFrame sets the position that the sticker test reads.
 */
package callara.client.android.petstar.ui.media.video.preview.gpuvideo.filter;

import static android.opengl.GLES20.*;

import android.opengl.GLES11Ext;

import callara.client.android.petstar.ui.media.video.preview.gpuvideo.sticker.GpuVideoSticker;
import callara.client.android.petstar.ui.media.video.preview.model.StickerModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Draws the frame, then the stickers whose time range holds the position.
public class GPUVideoFilter {
    // uP: left, bottom, width, height of the drawn square.
    private static final String VERTEX = "attribute vec4 aTex;uniform mat4 uM;uniform vec4 uP;varying vec2 v;"
            + "void main(){gl_Position=vec4(uP.xy+aTex.xy*uP.zw,0,1);v=(uM*aTex).xy;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 v;uniform %s t;"
            + "void main(){gl_FragColor=texture2D(t,v);}";
    // t becomes 1 - t: a bitmap starts at its top row.
    private static final float[] FLIP = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};
    private final List<GpuVideoSticker> mStickers = new CopyOnWriteArrayList<>();
    /**
     * 32 bytes hold 8 floats: the four corners of the unit square, in triangle-strip order.
     */
    private final FloatBuffer mTex = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private int mFrameProgram, mStickerProgram;
    private boolean mIsInitialized;
    protected int mPosition, mDuration;

    public void init() {
        // An external sampler needs this extension line ahead of the rest of the source, so it is
        // put in front of the shared fragment text.
        mFrameProgram = program("#extension GL_OES_EGL_image_external : require\n"
                + String.format(FRAGMENT, "samplerExternalOES"));
        mStickerProgram = program(String.format(FRAGMENT, "sampler2D"));
        mTex.put(new float[]{0, 0, 1, 0, 0, 1, 1, 1}).position(0);
        // Both programs bind aTex to location 0, so one enabled array serves both.
        glEnableVertexAttribArray(0);
        glEnable(GL_BLEND);
        // A source factor of ONE expects colours already multiplied by alpha, the way Android
        // stores bitmaps.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        mIsInitialized = true;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public void setFrame(int positionMs, int durationMs) {
        mPosition = positionMs;
        mDuration = durationMs;
    }

    public void addSticker(GpuVideoSticker sticker) {
        mStickers.add(sticker);
    }

    public void onDraw(int textureId, float[] texMatrix) {
        // Placing -1, -1, 2, 2 stretches the square over the whole viewport.
        draw(mFrameProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, texMatrix, -1, -1, 2, 2);
        for (GpuVideoSticker sticker : mStickers) {
            StickerModel model = sticker.getStickerModel();
            // Both ends count: with startTime 1000 and endTime 3000, position 3000 still draws.
            if (mPosition >= model.startTime && mPosition <= model.endTime) {
                drawSticker(sticker);
            }
        }
    }

    protected void drawSticker(GpuVideoSticker sticker) {
        StickerModel m = sticker.getStickerModel();
        // y is measured from the top but clip space from the bottom. For example, x 0.25, y 0.1,
        // width 0.5, height 0.2 give left -0.5, bottom 0.4 and size 1 by 0.4, so the top lands at
        // 0.8.
        draw(mStickerProgram, GL_TEXTURE_2D, sticker.getTextureId(), FLIP, m.x * 2 - 1, 1 - (m.y + m.height) * 2,
                m.width * 2, m.height * 2);
    }

    public void destroy() {
        glDeleteProgram(mFrameProgram);
        glDeleteProgram(mStickerProgram);
        for (GpuVideoSticker sticker : mStickers) {
            // Stickers stay in the list, and each texture loads again at its next getTextureId.
            sticker.destroy();
        }
    }

    private void draw(int program, int target, int texture, float[] texMatrix, float... place) {
        glUseProgram(program);
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 0, mTex);
        // Uniform locations are looked up on every draw instead of being stored.
        glUniformMatrix4fv(glGetUniformLocation(program, "uM"), 1, false, texMatrix, 0);
        glUniform4fv(glGetUniformLocation(program, "uP"), 1, place, 0);
        glBindTexture(target, texture);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int program(String fragment) {
        int program = glCreateProgram();
        attach(program, GL_VERTEX_SHADER, VERTEX);
        attach(program, GL_FRAGMENT_SHADER, fragment);
        // The attribute must be bound before linking for the binding to take effect.
        glBindAttribLocation(program, 0, "aTex");
        glLinkProgram(program);
        return program;
    }

    private static void attach(int program, int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        glAttachShader(program, shader);
        // The shader is freed once the program that holds it is deleted.
        glDeleteShader(shader);
    }
}
