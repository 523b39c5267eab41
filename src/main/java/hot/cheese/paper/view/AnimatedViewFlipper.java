/*
 * Flips between two child views on a sideways drag and plays a slide animation each way.
 * onInterceptTouchEvent takes the gesture from the children once the finger has moved mostly
 * sideways past touchSlop. onTouchEvent then picks the direction from the latest move and calls
 * showNext or showPrevious, and each of those first sets its pair of animations. Listeners on the
 * four animations set isAnimationInProgress, which blocks new flips and which subclasses read
 * through isAnimationNotInProgress. The in animation of showPrevious also calls
 * onShowingMenuStarted.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import hot.cheese.paper.R;

/**
 * A view flipper that switches between its two children on horizontal swipes.
 * 
 */
public abstract class AnimatedViewFlipper extends ViewFlipper {
    /**
     * Minimum sideways travel, in MotionEvent pixels, before a drag counts as a swipe.
     */
    private float touchSlop = 4;
    private float lastX, lastY, startX;

    private boolean isAnimationInProgress = false;

    private Animation in_from_leftAnimation;
    private Animation out_to_rightAnimation;
    private Animation in_from_rightAnimation;
    private Animation out_to_leftAnimation;

    public AnimatedViewFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setUpAnimations();
    }

    public AnimatedViewFlipper(final Context context) {
        super(context);
        setUpAnimations();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // On ACTION_MOVE, lastX and lastY are not updated here, so xDelta and yDelta are measured
        // from the down point. For example, down at (100, 50) and a move to (106, 52) give 6 > 2
        // and 6 > 4, so the gesture is taken and the children get no more of it.
        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:

            lastX = ev.getX();
            lastY = ev.getY();
            startX = lastX;

            break;
        case MotionEvent.ACTION_MOVE:

            final float currentX = ev.getX();
            final float currentY = ev.getY();
            final float xDelta = Math.abs(currentX - lastX);
            final float yDelta = Math.abs(currentY - lastY);
            final float xDeltaTotal = currentX - startX;

            if (xDelta > yDelta && Math.abs(xDeltaTotal) > touchSlop) {

                // Moving startX to the point where the gesture was taken means onTouchEvent needs
                // another touchSlop of travel before it flips.
                startX = currentX;

                return true;
            }

            break;
        }

        return false;

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only ACTION_MOVE is handled, and returning true for every action keeps the rest of the
        // gesture coming to this view.
        switch (event.getAction()) {

        case MotionEvent.ACTION_MOVE:

            final float currentX = event.getX();
            final float currentY = event.getY();
            final float xDelta = Math.abs(currentX - lastX);
            final float yDelta = Math.abs(currentY - lastY);
            final float xDeltaTotal = currentX - startX;

            if (xDelta > yDelta && Math.abs(xDeltaTotal) > touchSlop && !isAnimationInProgress) {

                startX = currentX;

                // Dragging right while child 1 shows calls showNext, which wraps to child 0
                // because there are two children. Dragging left while child 0 shows calls
                // showPrevious, which wraps to child 1. Any other drag does nothing.
                if (lastX < currentX) {

                    if (getDisplayedChild() == 1) {
                        showNext();
                    }
                }

                if (lastX > currentX && getDisplayedChild() == 0) {
                    showPrevious();
                }

            }

            // These are updated on every move, so the deltas and the direction above compare
            // consecutive events, not the whole drag.
            lastX = currentX;
            lastY = currentY;

            break;
        }

        return true;
    }

    @Override
    public void showNext() {
        setInAnimation(in_from_leftAnimation);
        setOutAnimation(out_to_rightAnimation);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        setInAnimation(in_from_rightAnimation);
        setOutAnimation(out_to_leftAnimation);
        super.showPrevious();
    }

    protected boolean isAnimationNotInProgress() {
        return !isAnimationInProgress;
    }

    protected abstract void onShowingMenuStarted();

    /**
     * Only in_from_rightAnimation, the in animation of showPrevious, gets the listener that also
     * calls onShowingMenuStarted. Subclasses therefore hear of it as that flip begins.
     */
    private void setUpAnimations() {
        in_from_leftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_left);
        out_to_rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_right);
        in_from_rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right);
        out_to_leftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_left);

        final Animation.AnimationListener animationListener = new FlipAnimationListener();
        final Animation.AnimationListener showingMenuStarted_animationListener = new FlipAnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                onShowingMenuStarted();
                super.onAnimationStart(animation);
            }
        };

        in_from_leftAnimation.setAnimationListener(animationListener);
        out_to_rightAnimation.setAnimationListener(animationListener);
        in_from_rightAnimation.setAnimationListener(showingMenuStarted_animationListener);
        out_to_leftAnimation.setAnimationListener(animationListener);
    }

    private class FlipAnimationListener extends DefaultAnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            isAnimationInProgress = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimationInProgress = false;
        }
    }
}
