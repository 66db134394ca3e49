/*
 * Points to the file of a video's background music by path.
 */
package callara.client.android.petstar.ui.media.video.preview.model;

public class BackgroundMusicModel {
    public String path;
}
