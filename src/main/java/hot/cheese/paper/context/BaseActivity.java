/*
 * Gives each screen the BaseUI reactions: progress and glass views are switched between VISIBLE
 * and GONE, and each failed-request hook shows a long toast with a fixed string. Navigation
 * helpers start another screen from this one and can finish this one right after.
 */
package hot.cheese.paper.context;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import hot.cheese.androiduicontrol.activity.ControllableActivity;
import hot.cheese.control.uicontrol.BaseUI;
import hot.cheese.paper.R;

/**
 * Base of the screens: navigation, messages, the default reactions to failed requests, and the
 * progress and glass views that a screen hands over after binding its views.
 */
public abstract class BaseActivity extends ControllableActivity implements BaseUI {

    /**
     * Set by the subclass or its view binder before any show or hide call; they are null until
     * then.
     */
    protected View progressView;
    protected View glassView;

    protected void setUpBackButton(View backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setUpBackButton() {
        // Needs a layout with back_button already set as content; otherwise findViewById gives
        // null and setUpBackButton(View) throws.
        setUpBackButton(findViewById(R.id.back_button));
    }

    protected void startActivityAndFinish(Class<? extends Activity> activityClass) {
        // The next screen is started before this one finishes, so this one leaves the back stack.
        startAnotherActivity(activityClass);
        finish();
    }

    protected void startAnotherActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        // GONE rather than INVISIBLE frees the view's space in the layout while hidden.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showGlassView() {
        glassView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGlassView() {
        glassView.setVisibility(View.GONE);
    }

    @Override
    public void onAuthErrorOccurred() {
        showText(getString(R.string.session_expired));
    }

    @Override
    public void onNetworkErrorOccurred() {
        showText(getString(R.string.network_error));
    }

    @Override
    public void onGenericErrorOccurred() {
        showText(getString(R.string.generic_error));
    }
}
