/*
 * Routes without a layout: StartUpControl chooses between the messages screen and the login
 * screen, and either choice finishes this activity.
 */
package hot.cheese.paper.screen;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.uicontrol.screen.startUp.StartUpControl;
import hot.cheese.control.uicontrol.screen.startUp.StartUpUI;
import hot.cheese.paper.context.BaseActivity;

public class StartUpActivity extends BaseActivity implements StartUpUI {

    @Override
    protected void setUpView() {
    }

    @Override
    protected StatefulUIControl setUpControl() {
        return new StartUpControl(this);
    }

    @Override
    public void startMainActivityAndFinish() {
        startActivityAndFinish(MessagesActivity.class);
    }

    @Override
    public void startLoginActivityAndFinish() {
        startActivityAndFinish(LoginActivity.class);
    }
}
