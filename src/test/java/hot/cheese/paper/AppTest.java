/*
 * Base for the app tests. Before each test it starts a StubServer on the port of the paper.api.url
 * system property and builds storage and an API client from Beans on Robolectric's application.
 * After each test it stops the server. Helpers act as a user or the login screen would: they sign
 * up and in through the API and store the session, click views and start activities, and poll the
 * main looper until a condition or a toast text appears.
 */
package hot.cheese.paper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.squareup.okhttp.Headers;

import hot.cheese.control.beans.Beans;
import hot.cheese.control.rest.API;
import hot.cheese.control.storage.DefaultUserStorage;
import hot.cheese.control.storage.UserStorage;
import hot.cheese.domain.AuthHeader;
import hot.cheese.domain.User;
import hot.cheese.stub.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit.Response;

/**
 * Runs the app in Robolectric against a fresh backend stand-in on the port that the app's
 * setting (paper.api.url) names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected UserStorage storage;
    protected API api;

    @Before
    public void startServer() throws Exception {
        // Only the port is taken from the property, so the server listens where the app's
        // configured URL points; URI.create throws if the property is missing.
        server = StubServer.start(URI.create(System.getProperty("paper.api.url")).getPort());
        Beans beans = new Beans(RuntimeEnvironment.getApplication());
        storage = new DefaultUserStorage(beans.providesGson(), RuntimeEnvironment.getApplication());
        // The client is built with the same storage that the tests read and write.
        api = beans.API(storage, beans.providesGson());
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the fixed port for the next test's server.
        server.stop();
    }

    /**
     * Runs the main looper, where requests and image loads answer, until the condition holds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is checked before each round, so a condition that never holds fails with
        // "timed out" after ten seconds instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the main looper's clock 50 ms and runs what is due, and the short
            // sleep gives network threads real time to answer. Ten seconds allows about 180 such
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // text comes first, so a null text before any toast just reads as false.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    protected void signUp(String nickname) throws Exception {
        // Both passwords are "secret" so they match, and the email is built from the nickname so
        // signIn can rebuild it. The response is not checked.
        api.signUp(new User(nickname + "@mail.example", nickname, "secret", "secret")).execute();
    }

    /**
     * Signs the user in and stores the session as the login screen does.
     */
    protected User signIn(String nickname) throws Exception {
        // Sign-in sends only the email and the password, so the nickname and the confirmation are
        // null.
        Response<User> response = api.signIn(new User(nickname + "@mail.example", null, "secret", null)).execute();
        Headers headers = response.headers();
        // Each session header is copied into AuthHeader in constructor order: token, type, expiry,
        // client, uid.
        storage.storeAuthHeader(new AuthHeader(headers.get("Access-Token"), headers.get("Token-Type"),
                headers.get("Expiry"), headers.get("Client"), headers.get("Uid")));
        storage.storeUser(response.body());
        return response.body();
    }

    protected User signUpAndIn(String nickname) throws Exception {
        signUp(nickname);
        return signIn(nickname);
    }

    /**
     * Clicks and lets the main looper run what the click posted, as ButterKnife's debouncing
     * listeners take clicks again only after that.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    protected static Class<?> nextStartedActivity(Activity activity) throws ClassNotFoundException {
        // Robolectric takes the intent off its queue, so each call returns the next started
        // activity in turn.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
