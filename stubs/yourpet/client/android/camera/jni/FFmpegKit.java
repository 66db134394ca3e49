// Stand-in for the native FFmpegKit (not served): info[1] gets the MP4's duration in ms (isoparser).
package yourpet.client.android.camera.jni;

import java.io.IOException;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

public class FFmpegKit {
    public static void getVideoInfo(String path, int[] info) {
        try (IsoFile file = new IsoFile(path)) {
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            info[1] = (int) (header.getDuration() * 1000 / header.getTimescale());
        } catch (IOException ignored) {
        }
    }
}
