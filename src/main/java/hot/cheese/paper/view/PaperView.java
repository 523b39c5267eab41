/*
 * Paper screen that lays a drawing surface over an image of the last received message, slides
 * itself in and out with view animations, and exports the combined picture at 720x1280. Two flags
 * give three slide states: hidden, fully shown, and sliding when neither is set. show and hide
 * start a slide only from the matching resting state, and the animation listeners move the flags
 * as slides start and end. A finished hide calls disappear, which hides the view and resets the
 * paper through a final animation. ButterKnife binds paperMenuView before initialize wires the
 * children and loads the animations, and the clickability changer and fully-shown listener must be
 * set before the first slide.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import hot.cheese.paper.R;
import hot.cheese.paper.util.BitmapUtil;
import hot.cheese.paper.util.DensityUtility;

public class PaperView extends RelativeLayout {
	
	/**
	 * Size in pixels of every exported picture; getThePieceOfArt scales to it whatever the view's
	 * own size is.
	 */
	private static final int FINAL_DRAWING_HEIGHT = 1280;
	private static final int FINAL_DRAWING_WIDTH = 720;

	private Animation disappearAnim;
	private Animation slide_out_L2R;
	private Animation slide_in_R2L;
	private Animation menuAnimation;

	@Bind(R.id.paper_menu) PaperMenuView paperMenuView;

	private PaperViewFullyShownListener fullyShownListener;

	private PaperViewClickabilityChanger clickabilityChanger;

	private Bitmap lastMessageImage;

	/**
	 * The entity that is used to show the last message (background)
	 */
	private ImageView lastMessageView;

	/**
	 * The entity the user is drawing on
	 */
	private DrawingView drawingView;
	
	/**
	 * Set to false by clearWholePaper, which keeps the background out of the export;
	 * restoreLastMessage, reset and onFriendsImageLoaded set it back to true.
	 */
	private boolean isLastMessageImageVisible = true;
	/**
	 * Hidden and fully shown are never both true; when both are false a slide is running, as
	 * isSliding reports.
	 */
	private boolean isPaperFullyHidden = true;
	private boolean isPaperFullyShown = false;
	
	public PaperView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public PaperView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public PaperView(final Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
		initialize();
	}
	
	public void clearWholePaper() {
		drawingView.clearPaper();
		// TODO make a placeholder for background as well
		lastMessageView.setImageBitmap(null);
		isLastMessageImageVisible = false;
	}
	
	public void clearCurrentDrawing() {
		drawingView.clearPaper();
	}

	public void setCurrentDrawingColor() {
		drawingView.setPenColor();
	}
	
	public void restoreLastMessage() {
		isLastMessageImageVisible = true;
		lastMessageView.setImageBitmap(lastMessageImage);
	}
	
	public float getDrawingLengthInMM() {
		return DensityUtility.convertPxToMm(drawingView.getTotalPathsLength());
	}
	
	public Bitmap getThePieceOfArt() {
		Bitmap overlayed;
		
		// Only when the background is visible is the drawing laid over lastMessageImage; otherwise
		// the export is the drawing alone.
		if (isLastMessageImageVisible) {
			overlayed = BitmapUtil.overlay(lastMessageImage,
					drawingView.getThePieceOfArt());
		} else {
			overlayed = drawingView.getThePieceOfArt();
		}
		
		// The true flag asks for filtering while scaling to the fixed 720x1280 size.
		return Bitmap.createScaledBitmap(overlayed, FINAL_DRAWING_WIDTH, FINAL_DRAWING_HEIGHT, true);
	}
	
	public Bitmap getTheStampedPieceOfArt() {
		Bitmap pieceOfArt = getThePieceOfArt();
		// Draws on the scaled picture; the text baseline at y 1265 sits 15 px above the bottom of
		// the 1280-high image, 15 px in from the left.
		Canvas canvas = new Canvas(pieceOfArt);
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.share_stamp));
		paint.setTextSize(40);
		canvas.drawText("www.drawshare.example", 15, 1265, paint);
		return pieceOfArt;
	}
	
	public void reset() {
		clearWholePaper();
		// clearWholePaper has just set the flag to false; it is set back to true so the next
		// loaded image shows, while the stored image is dropped.
		isLastMessageImageVisible = true;
		lastMessageImage = null;
	}
	
	/**
	 * 
	 * @return true if the animation was started or the paper is already sliding, false otherwise
	 */
	public boolean show() {
		// Starts the slide-in only while the paper is fully hidden; during a slide it returns true
		// without starting anything.
		return tryPerformAnimation(isPaperFullyHidden, slide_in_R2L);

	}

	/**
	 * Hides the paperview (if it is shown properly)
	 * 
	 * @return true if the hide animation was started or the paper is already sliding, false otherwise
	 */
	public boolean hide() {
		return tryPerformAnimation(isPaperFullyShown, slide_out_L2R);
	}
	
	public ImageView getLastMessageView() {
		return lastMessageView;
	}
	
	/**
	 * Called to notify the view about the image that has just been loaded
	 */
	public void onFriendsImageLoaded() {
		isLastMessageImageVisible = true;
		// lastMessageView must hold a BitmapDrawable at this point, or the cast fails; the bitmap
		// is kept so restore and export can reuse it after clears.
		lastMessageImage = ((BitmapDrawable)lastMessageView.getDrawable()).getBitmap();
	}

	public boolean isSliding() {
		// True only between the start of a show slide and its end, or between the start of a hide
		// slide and disappear.
		return !isPaperFullyHidden && !isPaperFullyShown;
	}

	public void disappear() {
		setVisibility(View.INVISIBLE);
		// The paper counts as hidden at once, so show() may bring it back before the reset.
		isPaperFullyShown = false;
		isPaperFullyHidden = true;
		// The end listener of disappearAnim resets the paper, sets the view to GONE and marks it
		// hidden again.
		startAnimation(disappearAnim);
	}

	public void setPaperMenuListener(PaperMenuView.PaperMenuListener paperMenuListener) {
		paperMenuView.setPaperMenuListener(paperMenuListener);
	}
	
	public boolean isPaperFullyHidden() {
		return isPaperFullyHidden;
	}
	
	public void setFullyShownListener(
			final PaperViewFullyShownListener fullyShownListener) {
		this.fullyShownListener = fullyShownListener;
	}
	
	public void setClickabilityChanger(
			final PaperViewClickabilityChanger changer) {
		clickabilityChanger = changer;
	}
	
	/**
	 * Starts anim when the condition holds and returns true; otherwise it returns true only while
	 * a slide runs. For example, show() when fully shown finds the condition false and no slide
	 * running, so it returns false; show() in the middle of a slide returns true without starting
	 * anything.
	 */
	private boolean tryPerformAnimation(boolean condition, Animation anim) {
		boolean performed = true;

		if (condition) {
			startAnimation(anim);
		} else if (!isSliding()) {
			performed = false;
		}

		return performed;
	}
	
	private void initialize() {
		lastMessageView = findViewById(R.id.background_last_message);
		drawingView = findViewById(R.id.foreground_drawing_view);

		// Needs paperMenuView, which ButterKnife.bind has just filled, so initialize must run
		// after the bind.
		paperMenuView.setPaperView(this);

		setUpShowAnimationListeners();
	}
	
	private float createScaleFactor(final float width, final float height) {
		// The result is the diagonal of the 720x1280 export divided by the current diagonal. The
		// constant equals sqrt(720² + 1280²); for example, a 360x640 view has a diagonal of about
		// 734.3, which gives a factor of 2.
		final double currentDiagonal = Math.sqrt(width * width + height * height);
		final double finalDrawingDiagonal = 1468.604780055;
		return (float) (finalDrawingDiagonal / currentDiagonal);
	}

	private void setUpShowAnimationListeners() {
		// The drop-down animation is played on the menu when a show slide starts.
		menuAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.drop_down);

		slide_out_L2R = AnimationUtils.loadAnimation(getContext(),
				R.anim.out_to_right);
		slide_out_L2R.setAnimationListener(new PaperHideListener());

		slide_in_R2L = AnimationUtils.loadAnimation(getContext(),
				R.anim.in_from_right);
		slide_in_R2L.setAnimationListener(new PaperShowListener());

		disappearAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.disappear_immediately_translate);
		disappearAnim.setAnimationListener(new DefaultAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// reset clears both layers and the stored image, so the next showing starts blank.
				reset();
				setVisibility(View.GONE);
				isPaperFullyHidden = true;
			}
		});
	}

	private class PaperHideListener extends DefaultAnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			// Blocks touches through the glass view and marks the paper as sliding for the length
			// of the hide.
			clickabilityChanger.onAnimationStarted();
			isPaperFullyShown = false;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			clickabilityChanger.onAnimationEnded();
			// disappear marks the paper hidden and plays disappearAnim, whose end finishes the
			// reset.
			disappear();
			paperMenuView.kickButtons();
		}

	}
	
	private class PaperShowListener extends DefaultAnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			clickabilityChanger.onAnimationStarted();
			// The paper is sliding from now on, so show() cannot restart this slide.
			isPaperFullyHidden = false;
			paperMenuView.startAnimation(menuAnimation);
			// Made visible here because disappear left the view INVISIBLE or GONE.
			setVisibility(VISIBLE);
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			clickabilityChanger.onAnimationEnded();
			isPaperFullyShown = true;
			// fullyShownListener is called without a null check, so it must be set before the
			// first show.
			fullyShownListener.onFullyShown();
		}

	}

}
