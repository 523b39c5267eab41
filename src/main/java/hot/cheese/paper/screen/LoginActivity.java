/*
 * The login screen binds its fields and pre-fills them from DevSettings.SETUP, then hands a login
 * click, with the current texts of both fields, to its LoginControl. The control answers through
 * the two callbacks at the bottom: one shows the wrong-credentials text, the other moves on to
 * MessagesActivity.
 */
package hot.cheese.paper.screen;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.rest.DevSettings;
import hot.cheese.control.uicontrol.screen.login.LoginControl;
import hot.cheese.control.uicontrol.screen.login.LoginUI;
import hot.cheese.paper.R;
import hot.cheese.paper.context.BaseActivity;

/**
 * Login screen. The fields start with the setup's default credentials where it has them.
 */
public class LoginActivity extends BaseActivity implements LoginUI {

    /**
     * ButterKnife.bind in setUpView fills these three fields, so they stay null until that call
     * has run.
     */
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.progress_view)
    View progressView;

    private LoginControl control;

    @Override
    protected void setUpView() {
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because ButterKnife looks the ids up in the
        // inflated layout, and initializeUI and the click handlers read the bound fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initializeUI() {
        // The bound view goes to BaseActivity's field of the same name, which this class's field
        // hides; a plain progressView here would name this class's own field.
        super.progressView = progressView;
        // Each field is set only when the setup has a value, so a null default leaves the field as
        // the layout made it.
        if (DevSettings.SETUP.getDefaultEmail() != null) {
            email.setText(DevSettings.SETUP.getDefaultEmail());
        }
        if (DevSettings.SETUP.getDefaultPassword() != null) {
            password.setText(DevSettings.SETUP.getDefaultPassword());
        }
    }

    @Override
    protected StatefulUIControl setUpControl() {
        // The control is kept here so that onLoginClick can reach it, and the same instance goes
        // back to the base class.
        control = new LoginControl(this);
        return control;
    }

    @OnClick(R.id.login_button)
    public void onLoginClick() {
        // The texts are read at click time, so any edits made after the prefill are what gets
        // sent.
        control.onLoginClicked(email.getText().toString(), password.getText().toString());
    }

    @OnClick(R.id.sign_up_button)
    public void onSignUpClick() {
        startAnotherActivity(SignUpActivity.class);
    }

    /**
     * On this screen a 401 means a wrong email or password.
     */
    @Override
    public void onAuthErrorOccurred() {
        showText(getString(R.string.wrong_credentials));
    }

    @Override
    public void startMainActivityAndFinish() {
        startActivityAndFinish(MessagesActivity.class);
    }
}
