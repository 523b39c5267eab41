/*
 * ImageButton that tilts while a finger is on it. Each constructor installs a touch listener that
 * sets the rotation on press and on release, then lets the normal button handling continue.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class RotatingImageButton extends ImageButton {

	public RotatingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	public RotatingImageButton(Context context) {
		super(context);
		initialize();
	}

	public RotatingImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	private void initialize(){
		// setOnTouchListener keeps only one listener, so setting another touch listener on this
		// button later would remove the tilt.
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tilts 30 degrees while pressed and returns to 0 on release or cancel. Other
				// actions leave the angle unchanged.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setRotation(30);
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setRotation(0);
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the button's own pressed state
				// and click handling still run after the tilt.
				return false;
			}
		});
	}

}
