package hot.cheese.control.uicontrol;

import android.content.Context;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.beans.ObjectGraphInjector;
import hot.cheese.control.rest.API;
import hot.cheese.control.storage.UserStorage;

import javax.inject.Inject;

/**
 * Base of every control. It injects itself, so each control gets the API, the user storage and
 * the application context from Beans.
 */
public abstract class BaseUIControl extends StatefulUIControl {

    @Inject
    protected API api;
    @Inject
    protected UserStorage userStorage;
    @Inject
    protected Context context;

    public BaseUIControl() {
        ObjectGraphInjector.inject(this);
    }
}
