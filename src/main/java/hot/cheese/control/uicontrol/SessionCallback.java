package hot.cheese.control.uicontrol;

import hot.cheese.control.rest.HttpStatus;
import hot.cheese.control.rest.RequestCallback;
import hot.cheese.control.storage.UserStorage;

/**
 * A request of a signed-in screen: a 401 ends the stored session and returns to start-up, and
 * other HTTP errors count as generic ones unless onErrorOccurred is overridden.
 */
public abstract class SessionCallback<T> extends RequestCallback<T> {

    private final SessionUI ui;
    private final UserStorage userStorage;

    public SessionCallback(SessionUI ui, UserStorage userStorage, boolean shouldUseProgressView) {
        super(ui, shouldUseProgressView);
        this.ui = ui;
        this.userStorage = userStorage;
    }

    @Override
    protected void onAuthErrorOccurred() {
        super.onAuthErrorOccurred();
        userStorage.clear();
        ui.finishAndOpenStartUpActivity();
    }

    @Override
    public void onErrorOccurred(HttpStatus status) {
        onGenericErrorOccurred();
    }
}
