/*
 * Activity base that builds a StatefulUIControl in onCreate, then forwards each lifecycle callback
 * and back press to it. onCreate calls setUpView, setUpControl, initializeUI and onControlCreate
 * in that order, so the control exists before any later callback dereferences it. Any
 * setContentView override registers one global layout listener on the content view, and that
 * listener runs onLayoutFinished on the first layout pass.
 */
package hot.cheese.androiduicontrol.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import hot.cheese.androiduicontrol.StatefulUIControl;

public abstract class ControllableActivity extends Activity {


    private StatefulUIControl uiControl;
    /**
     * Both flags live per activity instance and are never reset, so the layout hook fires at most
     * once and only one listener is ever added.
     */
    private boolean layoutFinished;
    private boolean globalLayoutObserverRegistered;

    protected abstract StatefulUIControl setUpControl();
    protected abstract void setUpView();

    /**
     * Runs once, on the first global layout pass after a content view is set, when views have been
     * measured.
     */
    protected void onLayoutFinished(){
    }

    public StatefulUIControl uiControl(){
        return uiControl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpView();
        // Assigned before onStart, onResume and the rest dereference it; a null from setUpControl
        // fails at onControlCreate below.
        uiControl = setUpControl();
        initializeUI();
        uiControl.onControlCreate();
    }

    protected void initializeUI() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        uiControl.onControlStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiControl.onControlResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiControl.onControlPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiControl.onControlStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiControl.onControlDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tryRegisterGlobalLayoutListener();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        tryRegisterGlobalLayoutListener();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        tryRegisterGlobalLayoutListener();
    }

    @Override
    public void onBackPressed() {
        // A true return consumes the press and keeps the activity open; false falls through to
        // Activity's default handling.
        if (!uiControl.onBackButtonPressed()){
            super.onBackPressed();
        }
    }

    private void tryRegisterGlobalLayoutListener() {
        // Repeated setContentView calls add no further listeners. The listener is never removed,
        // so later layout passes still reach it but do nothing.
        if (!globalLayoutObserverRegistered) {
            ViewTreeObserver observer = findViewById(android.R.id.content).getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The flag is set after the hook runs, so only the first layout pass calls
                    // onLayoutFinished.
                    if (!layoutFinished) {
                        onLayoutFinished();
                        layoutFinished = true;
                    }
                }
            });
            globalLayoutObserverRegistered = true;
        }
    }


}
