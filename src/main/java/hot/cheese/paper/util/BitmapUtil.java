package hot.cheese.paper.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Draws the foreground over the background, stretched to the foreground's size.
     *
     * @return a new bitmap, or the foreground itself when there is no background
     */
    public static Bitmap overlay(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        Bitmap result = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        canvas.drawBitmap(foreground, 0, 0, null);
        return result;
    }
}
