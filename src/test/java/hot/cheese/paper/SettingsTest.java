/*
 * Checks the settings screen, where each value is changed on its own with its own button: valid
 * changes show a toast and reach the server, bad ones are refused locally or by the server, and
 * back closes the screen.
 */
package hot.cheese.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import hot.cheese.domain.User;
import hot.cheese.paper.screen.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 17: each setting on its own, with sign up's rules, through the stand-in.
 */
public class SettingsTest extends AppTest {

    /**
     * Fills one field and presses its button; other fields keep whatever text they already hold.
     */
    private static void change(SettingsActivity activity, int field, String value, int button) {
        ((EditText) activity.findViewById(field)).setText(value);
        activity.findViewById(button).performClick();
    }

    @Test
    public void eachChangeReachesTheServer() throws Exception {
        signUpAndIn("bob");
        SettingsActivity activity = start(SettingsActivity.class);
        change(activity, R.id.nickname, "robert", R.id.nickname_button);
        // The progress view is still visible right after the click, so the request runs while the
        // test goes on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_view).getVisibility());
        waitForToast(string(R.string.nickname_changed));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals("robert", api.getMyProfile().execute().body().getNickname());

        ((EditText) activity.findViewById(R.id.password2)).setText("better");
        change(activity, R.id.password1, "better", R.id.password_button);
        waitForToast(string(R.string.password_changed));
        change(activity, R.id.email1, "rob@mail.example", R.id.email_button);
        waitForToast(string(R.string.email_changed));
        // Signing in with the new email and password proves both changes were stored.
        assertEquals(200, api.signIn(new User("rob@mail.example", null, "better", null)).execute().code());
    }

    @Test
    public void invalidOrTakenValuesAreRefused() throws Exception {
        signUp("ann");
        signUpAndIn("bob");
        SettingsActivity activity = start(SettingsActivity.class);
        change(activity, R.id.nickname, "ann", R.id.nickname_button);
        waitForToast(string(R.string.user_taken));
        change(activity, R.id.email1, "bob@mail", R.id.email_button);
        // Read straight after the click with no wait, so this toast comes from validation on the
        // device.
        assertEquals(string(R.string.validation_incorrect_email), ShadowToast.getTextOfLatestToast());
        change(activity, R.id.password1, "1234", R.id.password_button);
        assertEquals(string(R.string.validation_password_to_short), ShadowToast.getTextOfLatestToast());
        // Once pending tasks run, the progress view is gone and the refused nickname has left the
        // server's value as it was.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        assertEquals("bob", api.getMyProfile().execute().body().getNickname());
    }

    @Test
    public void backButtonClosesTheScreen() throws Exception {
        SettingsActivity activity = start(SettingsActivity.class);
        click(activity.findViewById(R.id.back_button));
        assertTrue(activity.isFinishing());
    }
}
