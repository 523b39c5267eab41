/*
 * Collapsible menu of two buttons plus an expand button, whose clicks go to a MainMenuListener.
 * After inflation it looks up its children, then collapses at once by rotating the whole layout to
 * -45 degrees with a zero-length animation while the button group fades out. A click on expand
 * rotates the layout back to 0 and fades the buttons in. hideMenu() plays the collapse again at
 * normal speed. Fill-after on every animation keeps the end pose between calls.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import hot.cheese.paper.R;

public class MainMenu extends RelativeLayout {
	
	private ImageButton addContact;
	private ImageButton profile;
	
	private ImageButton expand;
	
	private View buttonsLayout;
	
	/**
	 * Angle in degrees of the collapsed menu; showMenu rotates from it to 0 and hideMenu rotates
	 * from 0 back to it.
	 */
	private final float INIT_ROTATION = -45;
	/**
	 * Length in milliseconds of the rotate and fade animations, unless hideMenu is given another
	 * duration.
	 */
	private final long DURATION = 250;
	
	/**
	 * Each constructor sets a NullListener, so button clicks before setListener only log.
	 */
	private MainMenuListener listener;
	
	public interface MainMenuListener{
		public void onAddContactClicked();
		public void onProfileClicked();
	}

	public MainMenu(Context context) {
		super(context);
		listener = new NullListener();
	}

	public MainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = new NullListener();
	}

	public MainMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		listener = new NullListener();
	}
	
	public void setListener(MainMenuListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the children are inflated, because setUpViews finds them by id; before that
		// the lookups would come back empty.
		initialize();
	}

	private void initialize() {
		setUpViews();
		setInitialRotation();
	}

	private void setInitialRotation() {
		// Sets expand's own rotation, separate from the rotate animations that are applied to the
		// whole layout.
		expand.setRotation(45);
		// A zero duration applies the collapsed -45 degree angle and the hidden buttons at once,
		// and fill-after keeps them there.
		hideMenu(0);
	}

	private void setUpViews() {
		addContact = findViewById(R.id.add_contact);
		profile = findViewById(R.id.settings);
		expand = findViewById(R.id.expand_menu);
		buttonsLayout = findViewById(R.id.main_menu_buttons);
		
		addContact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAddContactClicked();
			}
		});
		
		profile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onProfileClicked();
			}
		});
		
		expand.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShowMenuClicked();
			}
		});
	}

	private void onShowMenuClicked() {
		showMenu();
	}

	private void showMenu() {
		// The pivot is the layout's bottom-left corner (x at 0, y at 100% of its own height), so
		// the menu swings from -45 to 0 degrees around that corner.
		RotateAnimation anim = new RotateAnimation(INIT_ROTATION, 0, RotateAnimation.RELATIVE_TO_SELF, 0f, RotateAnimation.RELATIVE_TO_SELF, 1f);
		anim.setAnimationListener(new DefaultAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The buttons fade in alongside the rotation, starting when it starts.
				startButtonsFadeIn();
			}
			
		});
		
		anim.setDuration(DURATION);
		anim.setFillEnabled(true);
		// Without fill-after the layout would snap back to its unanimated pose when the animation
		// ends.
		anim.setFillAfter(true);
		setAnimation(anim);
	}
	
	public void hideMenu(){
		hideMenu(DURATION);
	}

	private void hideMenu(final long duration) {
		RotateAnimation anim = new RotateAnimation(0, INIT_ROTATION, RotateAnimation.RELATIVE_TO_SELF, 0f, RotateAnimation.RELATIVE_TO_SELF, 1f);
		anim.setAnimationListener(new DefaultAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The fade reuses the same duration, so hideMenu(0) also hides the buttons
				// instantly.
				startButtonsFadeOut(duration);
			}
			
		});
		
		anim.setDuration(duration);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		setAnimation(anim);
	}
	
	private void startButtonsFadeIn() {
		startButtonsFade(0, 1, DURATION);
	}
	
	private void startButtonsFadeOut() {
		startButtonsFade(1, 0, DURATION);
	}
	
	private void startButtonsFadeOut(long duration) {
		startButtonsFade(1, 0, duration);
	}

	private void startButtonsFade(float from, float to, long duration) {
		Animation fade = new AlphaAnimation(from, to);
		fade.setFillEnabled(true);
		fade.setFillAfter(true);
		fade.setDuration(duration);
		buttonsLayout.setAnimation(fade);
	}
	
	/**
	 * Fallback listener that only logs each click, so MainMenu works before setListener is called.
	 */
	private class NullListener implements MainMenuListener{

		@Override
		public void onAddContactClicked() {
			Log.i("MainMenuListener", "onAddContactClicked");
			
		}

		@Override
		public void onProfileClicked() {
			Log.i("MainMenuListener", "onProfileClicked");
			
		}
		
	}

}
