package hot.cheese.control.uicontrol;

/**
 * A screen that needs a signed-in user and leaves for the start-up screen when the session ends.
 */
public interface SessionUI extends BaseUI {
    void finishAndOpenStartUpActivity();
}
