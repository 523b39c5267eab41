package hot.cheese.control.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class which consists several helper methods to save a bitmap in some file on disk.
 */
public class FileUtil {

    /**
     * Saves provided {@link Bitmap} instance to file
     *
     * @param appContext {@link Context instance}. Is needed for returning cache directory
     * @param bitmap {@link Bitmap} for saving
     * @param fileName {@link String} which will be a name of image for file
     * @return saved {@link File} or null
     */
    public static File bitmap2file(Context appContext,
                                   Bitmap bitmap,
                                   String fileName) {
        // Uses the app's cache directory, so the system may delete the file when storage runs low.
        return bitmap2file(appContext.getCacheDir(), bitmap, fileName);
    }

    /**
     * Saves provided {@link Bitmap} instance to file
     *
     * @param rootDir {@link File} in which folder provided file will be saved
     * @param bitmap {@link Bitmap} for saving
     * @param fileName {@link String} which will be a name of image for file
     * @return saved {@link File} or null
     */
    public static File bitmap2file(File rootDir, Bitmap bitmap,
                                   String fileName) {
        // Returns the file on success. Returns null if opening or writing fails, and a file left
        // behind then may be partial.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The whole encoded image is
        // held in memory before the write.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapBytesArray = bos.toByteArray();

        // An existing file with the same name in rootDir is overwritten.
        File file = new File(rootDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapBytesArray);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    // A failure while flushing or closing is only logged, and the file is still
                    // returned.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

}
