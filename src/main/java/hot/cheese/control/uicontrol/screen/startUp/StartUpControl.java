package hot.cheese.control.uicontrol.screen.startUp;

import hot.cheese.control.uicontrol.BaseUIControl;

/**
 * Sends a signed-in user to the messages and everybody else to the login.
 */
public class StartUpControl extends BaseUIControl {

    private StartUpUI ui;

    public StartUpControl(StartUpUI ui) {
        this.ui = ui;
    }

    @Override
    public void onControlCreate() {
        super.onControlCreate();
        if (userStorage.isUserSignedIn()) {
            ui.startMainActivityAndFinish();
        } else {
            ui.startLoginActivityAndFinish();
        }
    }
}
