/*
 * Validates the new account on the device, sends it only if no rule fails, and on success hands
 * the created user to the screen, which finishes; nothing is stored here.
 */
package hot.cheese.control.uicontrol.screen.signUp;

import hot.cheese.control.rest.HttpStatus;
import hot.cheese.control.rest.RequestCallback;
import hot.cheese.control.uicontrol.BaseUIControl;
import hot.cheese.domain.User;
import hot.cheese.domain.Wrap;

import retrofit.Response;

/**
 * Checks the new account locally and sends it only when every rule holds.
 */
public class SignUpControl extends BaseUIControl {

    private SignUpUI ui;

    public SignUpControl(SignUpUI ui) {
        this.ui = ui;
    }

    public void onSignUpClicked(String email, String nickname, String password, String passwordConfirmation) {
        User user = new User(email, nickname, password, passwordConfirmation);
        // validate reports the first failure in the order email, nickname, password, so one error
        // shows at a time.
        User.ValidationError error = user.validate();
        if (error != null) {
            ui.displayValidationError(error);
            return;
        }
        ui.showProgressView();
        // On success the created user is unwrapped from its Wrap.
        api.signUp(user).enqueue(new RequestCallback<Wrap<User>>(ui) {
            @Override
            public void onSuccess(Wrap<User> data, Response response) {
                ui.showSuccessMessageAndFinishActivity(data.getData());
            }

            @Override
            public void onErrorOccurred(HttpStatus status) {
                // Server refusals map through fromStatus: 403 shows TAKEN, anything else GENERIC.
                ui.displayValidationError(User.ValidationError.fromStatus(status));
            }
        });
    }
}
