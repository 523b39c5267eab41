/*
 * Each button checks only its own field on the device, builds a User with just that field set and
 * hands it to updateProfile with a Runnable that shows its own success message. updateProfile
 * sends the change only when the check passed, stores the user the server returns and then runs
 * the Runnable.
 */
package hot.cheese.control.uicontrol.screen.settings;

import hot.cheese.control.rest.HttpStatus;
import hot.cheese.control.rest.RequestCallback;
import hot.cheese.control.uicontrol.BaseUIControl;
import hot.cheese.domain.User;
import hot.cheese.domain.Wrap;

import retrofit.Response;

/**
 * Changes the email, the password or the nickname, each on its own, with the rules of sign up.
 */
public class SettingsControl extends BaseUIControl {

    private SettingsUI ui;

    public SettingsControl(SettingsUI ui) {
        this.ui = ui;
    }

    public void onEmailButtonClicked(String email) {
        // An email that fails the pattern never reaches the server; the other User fields stay
        // null, so only the email is set in the request.
        updateProfile(User.validateEmail(email), new User(email, null, null, null), new Runnable() {
            @Override
            public void run() {
                ui.showEmailChangedSuccess();
            }
        });
    }

    public void onPasswordButtonClicked(String password, String passwordConfirmation) {
        // Both passwords are checked and sent; "abcd" is refused on the device as too short, since
        // its 4 characters are below 5.
        updateProfile(User.validatePassword(password, passwordConfirmation),
                new User(null, null, password, passwordConfirmation), new Runnable() {
            @Override
            public void run() {
                ui.showPasswordChangedSuccess();
            }
        });
    }

    public void onNicknameButtonClicked(String nickname) {
        updateProfile(User.validateNickname(nickname), new User(null, nickname, null, null), new Runnable() {
            @Override
            public void run() {
                ui.showNicknameChangedSuccess();
            }
        });
    }

    private void updateProfile(User.ValidationError error, User changes, final Runnable onChanged) {
        // A local error stops here, before any progress view or request.
        if (error != null) {
            ui.displayValidationError(error);
            return;
        }
        ui.showProgressView();
        api.updateProfile(changes).enqueue(new RequestCallback<Wrap<User>>(ui) {
            @Override
            public void onSuccess(Wrap<User> data, Response response) {
                // Storing comes before the success message, so the stored user already holds the
                // change when the message shows.
                userStorage.storeUser(data.getData());
                onChanged.run();
            }

            @Override
            public void onErrorOccurred(HttpStatus status) {
                // A 403, for a taken email or nickname, shows TAKEN; any other status shows
                // GENERIC.
                ui.displayValidationError(User.ValidationError.fromStatus(status));
            }
        });
    }
}
