/*
 * Wraps a StickerModel with a GL texture made from its image file on first use. destroy frees the
 * texture, after which it is made again on demand.
 */
package callara.client.android.petstar.ui.media.video.preview.gpuvideo.sticker;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import callara.client.android.petstar.ui.media.video.preview.model.StickerModel;

public class GpuVideoSticker {
    private final StickerModel mStickerModel;
    private int mTextureId = -1;

    public GpuVideoSticker(StickerModel stickerModel) {
        mStickerModel = stickerModel;
    }

    public StickerModel getStickerModel() {
        return mStickerModel;
    }

    // GL thread; loaded at the first call.
    public int getTextureId() {
        if (mTextureId == -1) {
            int[] id = new int[1];
            glGenTextures(1, id, 0);
            glBindTexture(GL_TEXTURE_2D, id[0]);
            // The default minifying filter needs mipmaps, which are never made, so without LINEAR
            // the texture would be incomplete and draw black.
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            // Clamping is required in GLES 2 for images whose sizes are not powers of two.
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            Bitmap bitmap = BitmapFactory.decodeFile(mStickerModel.path);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            // GL keeps its own copy after the upload, so the bitmap is freed at once.
            bitmap.recycle();
            mTextureId = id[0];
        }
        return mTextureId;
    }

    public void destroy() {
        glDeleteTextures(1, new int[]{mTextureId}, 0);
        mTextureId = -1;
    }
}
