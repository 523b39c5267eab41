/*
 * Runs LoginActivity against the local server. Right credentials store the session and open
 * MessagesActivity. A wrong password or a stopped server shows the matching toast and leaves the
 * screen open. The fields start with DevSettings.SETUP's defaults, and sign-up opens
 * SignUpActivity. logIn starts the screen, overwrites both prefilled fields and clicks login; the
 * tests then poll the looper, because the request answers later.
 */
package hot.cheese.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import hot.cheese.control.rest.DevSettings;
import hot.cheese.paper.screen.LoginActivity;
import hot.cheese.paper.screen.MessagesActivity;
import hot.cheese.paper.screen.SignUpActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Job 2, and job 18's paths on the login screen.
 */
public class LoginTest extends AppTest {

    /**
     * setText replaces whatever defaults initializeUI put in the fields.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.login_button));
        return activity;
    }

    @Test
    public void rightCredentialsStoreTheSessionAndOpenMessages() throws Exception {
        // The account is made through the API, so only the login path is under test.
        signUp("ann");
        final LoginActivity activity = logIn("ann@mail.example", "secret");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing marks the end of a successful login, because the screen finishes only
                // after it has started the next activity.
                return activity.isFinishing();
            }
        });
        assertEquals(MessagesActivity.class, nextStartedActivity(activity));
        assertTrue(storage.isUserSignedIn());
        assertEquals("ann@mail.example", storage.retrieveAuthHeader().getUid());
        assertEquals("ann", storage.retrieveUser().getNickname());
        // The progress view must be hidden again whether the login succeeded or failed.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        signUp("ann");
        LoginActivity activity = logIn("ann@mail.example", "wrong");
        waitForToast(string(R.string.wrong_credentials));
        assertFalse(activity.isFinishing());
        // A rejected login stores no session.
        assertFalse(storage.isUserSignedIn());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // The server is stopped before the screen starts, so the login request cannot connect.
        server.stop();
        LoginActivity activity = logIn("ann@mail.example", "secret");
        waitForToast(string(R.string.network_error));
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void fieldsStartWithTheSetupsDefaultsAndSignUpOpens() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        // The test needs the setup to have defaults; without them the fields stay empty and the
        // comparisons below could not show the prefill.
        assertNotNull(DevSettings.SETUP.getDefaultEmail());
        assertEquals(DevSettings.SETUP.getDefaultEmail(),
                ((EditText) activity.findViewById(R.id.email)).getText().toString());
        assertEquals(DevSettings.SETUP.getDefaultPassword(),
                ((EditText) activity.findViewById(R.id.password)).getText().toString());
        click(activity.findViewById(R.id.sign_up_button));
        assertEquals(SignUpActivity.class, nextStartedActivity(activity));
        // Sign-up opens on top of login without finishing it, and nothing gets stored.
        assertFalse(activity.isFinishing());
        assertNull(storage.retrieveUser());
    }
}
