/*
 * ImageButton that tilts itself by a small random angle in each constructor, so every instance
 * starts slightly askew; kick() picks a new angle on demand.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import hot.cheese.paper.util.RandomUtil;

public class KickedImageButton extends ImageButton {

	public KickedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		kick();
	}

	public KickedImageButton(Context context) {
		super(context);
		kick();
	}

	public KickedImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		kick();
	}
	
	public void kick(){
		// setRotation sets an absolute angle, so repeated kicks never add up beyond the -5 to 5
		// range.
		setRotation(getRandomRotation());
	}

	private int getRandomRotation() {
		return RandomUtil.getInt(-5, 5);
	}

}
