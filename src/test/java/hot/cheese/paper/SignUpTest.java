/*
 * Checks the sign-up screen: a valid form creates an account the api can sign in with and closes
 * the screen, each invalid field shows its own toast at once, and a taken nickname gets the
 * server's taken message.
 */
package hot.cheese.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import hot.cheese.domain.User;
import hot.cheese.paper.screen.SignUpActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: local validation first, then the server's answer.
 */
public class SignUpTest extends AppTest {

    /**
     * Each call starts a new activity, fills all four fields and presses sign up.
     */
    private SignUpActivity signUp(String email, String nickname, String password, String confirmation) {
        SignUpActivity activity = start(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.nickname)).setText(nickname);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.password_confirmation)).setText(confirmation);
        click(activity.findViewById(R.id.sign_up_button));
        return activity;
    }

    @Test
    public void newAccountIsCreatedAndTheScreenCloses() throws Exception {
        final SignUpActivity activity = signUp("bob@mail.example", "bob", "secret", "secret");
        // The answer arrives later, so the test waits for the screen to finish before reading the
        // toast.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(string(R.string.successful_sign_up), ShadowToast.getTextOfLatestToast());
        assertEquals(200, api.signIn(new User("bob@mail.example", null, "secret", null)).execute().code());
    }

    @Test
    public void invalidFieldsShowTheirErrorAndSendNothing() throws Exception {
        // The passwords differ only in the case of one letter, so the match check is case
        // sensitive.
        SignUpActivity activity = signUp("bob@mail.example", "bob", "secret", "secreT");
        assertEquals(string(R.string.validation_passwords_dont_match), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No @ in the email here; below come a two-letter nickname, a nickname with a space and a
        // four-character password.
        signUp("bob", "bob", "secret", "secret");
        assertEquals(string(R.string.validation_incorrect_email), ShadowToast.getTextOfLatestToast());
        signUp("bob@mail.example", "bo", "secret", "secret");
        assertEquals(string(R.string.validation_nick_to_short), ShadowToast.getTextOfLatestToast());
        signUp("bob@mail.example", "bob bob", "secret", "secret");
        assertEquals(string(R.string.nickname_invalid), ShadowToast.getTextOfLatestToast());
        signUp("bob@mail.example", "bob", "1234", "1234");
        assertEquals(string(R.string.validation_password_to_short), ShadowToast.getTextOfLatestToast());
        // The last form's credentials are unknown to the server, so that form was never sent.
        assertEquals(401, api.signIn(new User("bob@mail.example", null, "1234", null)).execute().code());
    }

    @Test
    public void takenNicknameShowsTaken() throws Exception {
        // The nickname is taken through the api first; the form uses another email, so only the
        // nickname clashes.
        api.signUp(new User("bob@mail.example", "bob", "secret", "secret")).execute();
        SignUpActivity activity = signUp("other@mail.example", "bob", "secret", "secret");
        waitForToast(string(R.string.user_taken));
        assertFalse(activity.isFinishing());
    }
}
