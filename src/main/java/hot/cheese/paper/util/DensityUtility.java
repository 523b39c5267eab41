package hot.cheese.paper.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * This class provides utilities for conversions related to displays density.
 * 
 */
public class DensityUtility {

    private DensityUtility() {
    }

    /**
     * @return The logical density (scaling factor) of the display.
     */
    public static float getDisplayDensity() {
        // Uses the system resources, so the value is the device display's density and ignores any
        // per-context configuration.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Converts density independent pixels ("dp"s) into pixels ('"px"s) for the used display.
     * 
     * @param dpValue
     *            The value in "dp"s that should be converted into pixels.
     * @return The converted value in "px"s.
     */
    public static int convertDpToPx(final float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative results. For example,
        // density 1.5 and 3 dp gives 4.5 + 0.5 = 5 px. Negative results truncate toward zero.
        return (int) (getDisplayDensity() * dpValue + 0.5f);
    }

    /**
     * Converts pixels ("px"s) into density independent pixels ("dp"s) for the used display.
     * 
     * @param pxValue
     *            The value in "px"s that should be converted into "dp"s.
     * @return The converted value in "dp"s.
     */
    public static int convertPxToDp(final float pxValue) {
        // For example, 5 px at density 1.5 gives 3.33, which rounds to 3 dp.
        return Math.round(pxValue / getDisplayDensity());
    }

    /**
     * Converts the value in "px"s to "mm"s for the native display.
     * 
     * @param pxValue
     *            The value in "px"s to convert into "mm"s.
     * @return The converted value in "mm"s.
     */
    public static float convertPxToMm(final float pxValue) {
        // applyDimension for 1 mm yields pixels per millimetre. If 1 mm is 10 px, then 50 px gives
        // 5 mm.
        return pxValue / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, Resources.getSystem().getDisplayMetrics());
    }
}
