/*
 * A TextView whose constructors all apply the handwritten asset typeface and the pen colour.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import hot.cheese.paper.R;

/**
 * This widget provides a more handwritten look in the app.
 * 
 */
public class HandwrittenTextView extends TextView {

    public HandwrittenTextView(final Context context) {
        super(context);
        init(context);
    }

    public HandwrittenTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandwrittenTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Clearing the transformation method drops any text transform a style could add, such as
        // all caps, so text appears exactly as set.
        setTransformationMethod(null);
        overrideTypeface(context);
        setTextColor(getResources().getColor(R.color.pen));
    }

    private void overrideTypeface(final Context context) {
        // The asset typeface is created for each view and skipped when isInEditMode is true, as in
        // the layout preview.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "gnyrwn971.ttf"));
        }
    }
}
