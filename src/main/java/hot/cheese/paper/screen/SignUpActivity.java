/*
 * Collects an email, a nickname and the password typed twice, and passes all four strings to
 * SignUpControl when the sign-up button is pressed. The control answers with
 * displayValidationError for rejected input, or with showSuccessMessageAndFinishActivity, which
 * closes the screen.
 */
package hot.cheese.paper.screen;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.uicontrol.screen.signUp.SignUpControl;
import hot.cheese.control.uicontrol.screen.signUp.SignUpUI;
import hot.cheese.domain.User;
import hot.cheese.paper.R;
import hot.cheese.paper.context.BaseActivity;

public class SignUpActivity extends BaseActivity implements SignUpUI {

    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.nickname)
    EditText nickname;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.password_confirmation)
    EditText passwordConfirmation;
    @Bind(R.id.back_button)
    View backButton;
    @Bind(R.id.progress_view)
    View progressView;

    /**
     * Set in setUpControl and used by onClick.
     */
    private SignUpControl control;

    @Override
    protected void setUpView() {
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
    }

    @Override
    protected void initializeUI() {
        password.setHint(getString(R.string.password, User.MIN_PASSWORD_LENGTH));
        setUpBackButton(backButton);
        // super is needed because this class's own progressView field hides the inherited one.
        super.progressView = progressView;
    }

    /**
     * Called through the binder's listener as target.onClick(), so it must stay non-private and
     * take no parameters.
     */
    @OnClick(R.id.sign_up_button)
    public void onClick() {
        control.onSignUpClicked(email.getText().toString(), nickname.getText().toString(),
                password.getText().toString(), passwordConfirmation.getText().toString());
    }

    @Override
    protected StatefulUIControl setUpControl() {
        control = new SignUpControl(this);
        return control;
    }

    @Override
    public void displayValidationError(User.ValidationError validationError) {
        // Same mapping as on the settings screen; any constant without a case shows nothing.
        switch (validationError) {
            case PASSWORDS_DONT_MATCH:
                showText(getString(R.string.validation_passwords_dont_match));
                break;
            case INCORRECT_EMAIL:
                showText(getString(R.string.validation_incorrect_email));
                break;
            case PASSWORD_TOO_SHORT:
                showText(getString(R.string.validation_password_to_short));
                break;
            case GENERIC:
                showText(getString(R.string.generic_error));
                break;
            case NICKNAME_TOO_SHORT:
                showText(getString(R.string.validation_nick_to_short));
                break;
            case NICKNAME_INVALID:
                showText(getString(R.string.nickname_invalid));
                break;
            case TAKEN:
                showText(getString(R.string.user_taken));
                break;
        }
    }

    @Override
    public void showSuccessMessageAndFinishActivity(User user) {
        showText(getString(R.string.successful_sign_up));
        finish();
    }
}
