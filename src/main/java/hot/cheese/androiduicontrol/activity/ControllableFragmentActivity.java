/*
 * Does for a support-library FragmentActivity what ControllableActivity does. onCreate builds the
 * control through setUpView, setUpControl, initializeUI and then onControlCreate, and lifecycle
 * callbacks and back presses are forwarded to it. There is no layout-finished hook, and
 * initializeUI is abstract, so every subclass must supply it.
 */
package hot.cheese.androiduicontrol.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import hot.cheese.androiduicontrol.StatefulUIControl;

public abstract class ControllableFragmentActivity extends FragmentActivity {

    private StatefulUIControl uiControl;

    protected abstract StatefulUIControl setUpControl();
    protected abstract void setUpView();

    public StatefulUIControl uiControl(){
        return uiControl;
    }

    @Override
    public void onBackPressed() {
        // True from the control consumes the press; false falls back to FragmentActivity's
        // handling.
        if (!uiControl.onBackButtonPressed()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpView();
        uiControl = setUpControl();
        initializeUI();
        uiControl.onControlCreate();
    }

    protected abstract void initializeUI();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiControl.onControlDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiControl.onControlPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiControl.onControlResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        uiControl.onControlStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiControl.onControlStop();
    }

}
