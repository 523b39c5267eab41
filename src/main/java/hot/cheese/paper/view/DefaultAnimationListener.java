package hot.cheese.paper.view;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing, so that listeners override only what they need.
 */
public class DefaultAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
