package hot.cheese.paper.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * This class provides some utilities to simplify soft input handling ("SoftInput"s).
 * 
 */
public class SoftInputUtility {

    private SoftInputUtility() {
    }

    /**
     * Hides the soft input (e.g. the soft keyboard).
     * 
     * @param activity
     *            The current activity.
     */
    public static void hideSoftInput(final Activity activity) {
        // The token of the focused view identifies the window whose input method should close.
        View focusedView = activity.getCurrentFocus();
        // Without a focused view, a new unattached view stands in. Its window token is null
        // because it belongs to no window.
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        final InputMethodManager inputMethodManager = getInputMethodManager(activity);
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * Shows the soft input (e.g. the soft keyboard).
     * 
     * @param activity
     *            The current activity.
     * @param view
     *            The view that should get the focus, e.g. the actual input field.
     */
    public static void showSoftInput(final Activity activity, final View view) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        getInputMethodManager(activity).showSoftInput(view, 0);
    }

    private static InputMethodManager getInputMethodManager(final Activity activity) {
        return (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }
}
