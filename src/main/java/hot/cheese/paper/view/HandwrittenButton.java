/*
 * A Button whose constructors all apply a handwritten typeface from the app assets and the pen
 * colour.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import hot.cheese.paper.R;

/**
 * This button is about to provide a more handwritten look in the app.
 * 
 */
public class HandwrittenButton extends Button {

    public HandwrittenButton(Context context) {
        super(context);
        init(context);
    }

    public HandwrittenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandwrittenButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(final Context context) {
        // Setting null removes any transformation, such as the all-caps one a button style may
        // set, so the text shows as written.
        setTransformationMethod(null);
        overrideTypeface(context);
        setTextColor(getResources().getColor(R.color.pen));
    }

    private void overrideTypeface(final Context context) {
        // Skipped in the layout editor, where isInEditMode is true, so the asset font is not
        // loaded there.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "gnyrwn971.ttf"));
        }
    }
}
