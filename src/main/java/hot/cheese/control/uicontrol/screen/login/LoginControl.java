/*
 * Sends the typed email and password to the server and, on success, turns the answer's headers and
 * body into the stored session before opening the main screen.
 */
package hot.cheese.control.uicontrol.screen.login;

import com.squareup.okhttp.Headers;

import hot.cheese.control.rest.HttpStatus;
import hot.cheese.control.rest.RequestCallback;
import hot.cheese.control.uicontrol.BaseUIControl;
import hot.cheese.domain.AuthHeader;
import hot.cheese.domain.User;

import retrofit.Response;

/**
 * Signs the user in and keeps the session headers that the server answers with.
 */
public class LoginControl extends BaseUIControl {

    private LoginUI ui;

    public LoginControl(LoginUI ui) {
        this.ui = ui;
    }

    public void onLoginClicked(String email, String password) {
        ui.showProgressView();
        // Only email and password are set on the request user; nickname and confirmation stay
        // null.
        api.signIn(new User(email, null, password, null)).enqueue(new RequestCallback<User>(ui) {
            @Override
            public void onSuccess(User user, Response response) {
                Headers headers = response.headers();
                // Each AuthHeader part is read from the response header of that name; a header
                // missing from the answer becomes null.
                userStorage.storeAuthHeader(new AuthHeader(headers.get("Access-Token"),
                        headers.get("Token-Type"), headers.get("Expiry"), headers.get("Client"),
                        headers.get("Uid")));
                userStorage.storeUser(user);
                // Storage is written before the main screen opens, so that screen finds the
                // session already there.
                ui.startMainActivityAndFinish();
            }

            @Override
            public void onErrorOccurred(HttpStatus status) {
                // Any HTTP failure, wrong credentials included, shows the generic error.
                ui.onGenericErrorOccurred();
            }
        });
    }
}
