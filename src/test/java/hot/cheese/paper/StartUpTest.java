/*
 * Checks that the launcher opens login when no one is signed in and the messages screen after a
 * sign-in, finishing itself in both cases.
 */
package hot.cheese.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hot.cheese.paper.screen.LoginActivity;
import hot.cheese.paper.screen.MessagesActivity;
import hot.cheese.paper.screen.StartUpActivity;

import org.junit.Test;

/**
 * Job 1: the launcher routes by the stored session and finishes either way.
 */
public class StartUpTest extends AppTest {

    @Test
    public void signedOutUserGoesToLogin() throws Exception {
        StartUpActivity activity = start(StartUpActivity.class);
        assertEquals(LoginActivity.class, nextStartedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInUserGoesToMessages() throws Exception {
        // Signing in before the start is what switches the target from login to messages.
        signUpAndIn("starter");
        StartUpActivity activity = start(StartUpActivity.class);
        assertEquals(MessagesActivity.class, nextStartedActivity(activity));
        assertTrue(activity.isFinishing());
    }
}
