/*
 * Lets the user change email, password or nickname separately, with each button passing only its
 * own inputs to SettingsControl. The control answers either through displayValidationError, which
 * maps each User.ValidationError to a message, or through one of the three success methods.
 */
package hot.cheese.paper.screen;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.uicontrol.screen.settings.SettingsControl;
import hot.cheese.control.uicontrol.screen.settings.SettingsUI;
import hot.cheese.domain.User;
import hot.cheese.paper.R;
import hot.cheese.paper.context.BaseActivity;
import hot.cheese.paper.util.SoftInputUtility;

public class SettingsActivity extends BaseActivity implements SettingsUI {

    @Bind(R.id.email1)
    EditText email;
    @Bind(R.id.password1)
    EditText password;
    @Bind(R.id.password2)
    EditText passwordConf;
    @Bind(R.id.nickname)
    EditText nickname;
    @Bind(R.id.email_button)
    Button emailButton;
    @Bind(R.id.password_button)
    Button passwordButton;
    @Bind(R.id.nickname_button)
    Button nicknameButton;
    @Bind(R.id.progress_view)
    View progressView;

    /**
     * Assigned in setUpControl; the listeners read it only at click time.
     */
    private SettingsControl control;

    @Override
    protected void setUpView() {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
    }

    @Override
    protected void initializeUI() {
        super.initializeUI();
        // The super qualifier is needed because this class's bound progressView field hides the
        // inherited one. A plain assignment would copy the field onto itself and leave the
        // inherited field untouched.
        super.progressView = progressView;
        setUpBackButton();
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onEmailButtonClicked(email.getText().toString());
            }
        });
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity does no checking of its own; both password values go to the control
                // as typed.
                control.onPasswordButtonClicked(password.getText().toString(), passwordConf.getText().toString());
            }
        });
        nicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onNicknameButtonClicked(nickname.getText().toString());
            }
        });
        // The hint is formatted with User.MIN_PASSWORD_LENGTH, so the minimum it shows follows
        // that constant.
        password.setHint(getString(R.string.password, User.MIN_PASSWORD_LENGTH));
        SoftInputUtility.hideSoftInput(this);
    }

    @Override
    protected StatefulUIControl setUpControl() {
        control = new SettingsControl(this);
        return control;
    }

    @Override
    public void displayValidationError(User.ValidationError error) {
        // Each constant listed here shows one message through showText; any constant without a
        // case shows nothing.
        switch (error) {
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
    public void showPasswordChangedSuccess() {
        showText(getString(R.string.password_changed));
    }

    @Override
    public void showEmailChangedSuccess() {
        showText(getString(R.string.email_changed));
    }

    @Override
    public void showNicknameChangedSuccess() {
        showText(getString(R.string.nickname_changed));
    }
}
