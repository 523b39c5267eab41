/*
 * The start-up screen's two ways out; it needs no loading views, as its control makes no request.
 */
package hot.cheese.control.uicontrol.screen.startUp;

public interface StartUpUI {
    void startMainActivityAndFinish();
    void startLoginActivityAndFinish();
}
