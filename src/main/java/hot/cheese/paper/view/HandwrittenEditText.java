/*
 * An EditText whose constructors all apply the handwritten asset typeface and the pen colour, as
 * HandwrittenButton does.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import hot.cheese.paper.R;

/**
 * This widget should provide a more handwritten look in the app.
 * 
 */
public class HandwrittenEditText extends EditText {

    public HandwrittenEditText(final Context context) {
        super(context);
        init(context);
    }

    public HandwrittenEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandwrittenEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // The transformation method is not cleared here, so one set by the input type, such as
        // password masking, stays in place.
        overrideTypeface(context);
        setTextColor(getResources().getColor(R.color.pen));
    }

    private void overrideTypeface(final Context context) {
        // Not applied in the layout editor preview, where isInEditMode returns true.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "gnyrwn971.ttf"));
        }
    }
}
