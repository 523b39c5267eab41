/*
 * The login screen as its control sees it: the BaseUI views plus leaving for the main screen once
 * signed in.
 */
package hot.cheese.control.uicontrol.screen.login;

import hot.cheese.control.uicontrol.BaseUI;

public interface LoginUI extends BaseUI {
    void startMainActivityAndFinish();
}
