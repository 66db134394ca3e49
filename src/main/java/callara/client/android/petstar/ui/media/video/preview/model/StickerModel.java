package callara.client.android.petstar.ui.media.video.preview.model;

public class StickerModel {
    // Times in ms; x (left), y (top), width, height in fractions of the frame.
    public String path;
    public int startTime;
    public int endTime;
    public float x;
    public float y;
    public float width;
    public float height;
}
