/*
 * Holds a UI control's lifecycle state, which host screens set by calling the onControl hooks.
 * Start maps to PAUSED and resume to RESUMED, and the state stays null until onControlCreate runs.
 */
package hot.cheese.androiduicontrol;

public abstract class StatefulUIControl {

    private UIState uiState;

    public UIState getUIState() {
        return uiState;
    }

    public void onControlCreate() {
        uiState = UIState.STOPPED;
    }

    public void onControlStart() {
        uiState = UIState.PAUSED;
    }

    public void onControlStop() {
        uiState = UIState.STOPPED;
    }

    public void onControlResume() {
        uiState = UIState.RESUMED;
    }

    public void onControlPause() {
        uiState = UIState.PAUSED;
    }

    public void onControlDestroy() {
        uiState = UIState.DESTROYED;
    }

    /**
     * A false return tells the host to run its own back handling.
     */
    public boolean onBackButtonPressed() {
        return false;
    }
}
