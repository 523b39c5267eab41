/*
 * Gives a HandwrittenButton a small random tilt when its init runs, and kick() lets callers
 * re-tilt it later.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.util.AttributeSet;

import hot.cheese.paper.util.RandomUtil;

public class KickedHandwrittenButton extends HandwrittenButton {

	public KickedHandwrittenButton(Context context) {
		super(context);
	}

	public KickedHandwrittenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KickedHandwrittenButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		kick();
	}

	public void kick() {
		setRotation(getRandomRotation());
	}

	private int getRandomRotation() {
		// The angle in degrees comes from RandomUtil with bounds -5 and 5, so each kick leans the
		// button slightly one way or the other.
		return RandomUtil.getInt(-5, 5);
	}

}
