/*
 * Lifecycle states a StatefulUIControl moves through as its host calls its hooks.
 */
package hot.cheese.androiduicontrol;

public enum UIState {
    STOPPED,
    PAUSED,
    RESUMED,
    DESTROYED
}
