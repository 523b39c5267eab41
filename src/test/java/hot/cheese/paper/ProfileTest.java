/*
 * Checks the profile screen against the account data built before each test: ann signs up, bob
 * signs up and in, adds her as a friend and sends her one blank PNG with length 120. startProfile
 * records the app as rated and waits for the progress view to go, so the figures are loaded and no
 * rating dialog covers the screen. The rating test starts the activity directly to get that
 * dialog.
 */
package hot.cheese.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import hot.cheese.control.uicontrol.screen.profile.ProfileControl;
import hot.cheese.domain.User;
import hot.cheese.paper.screen.ProfileActivity;
import hot.cheese.paper.screen.StartUpActivity;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 12 to 16: bob's profile after he sent ann a drawing 120 mm long.
 */
public class ProfileTest extends AppTest {

    @Before
    public void bobSendsAnnADrawing() throws Exception {
        signUp("ann");
        signUpAndIn("bob");
        api.addFriend(new User(null, "ann", null, null)).execute();
        // Ann is bob's only friend at this point, so the first envelope is hers and its sender id
        // is the recipient for the message.
        String annId = api.getMyEnvelopes().execute().body().get(0).getSender().getId();
        // The profile test expects a drawn length of 12 from this 120, so the screen shows one
        // tenth of the value sent here.
        api.sendMessage(png(), annId, 120).execute();
    }

    private static RequestBody png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 40 bitmap compressed as PNG; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return RequestBody.create(MediaType.parse("image/png"), png.toByteArray());
    }

    private ProfileActivity startProfile() throws Exception {
        storage.storeAppRated();
        final ProfileActivity activity = start(ProfileActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.progress_view).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean rateDialogShown(ProfileActivity activity) {
        // Runs the main looper's pending tasks first, so a dialog fragment just shown or dismissed
        // is committed before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag("RATE_APP_DIALOG") != null;
    }

    @Test
    public void profileShowsTheServersFigures() throws Exception {
        ProfileActivity activity = startProfile();
        assertEquals("bob", text(activity, R.id.nick));
        // Bob sent one message and received none.
        assertEquals(string(R.string.sent_msgs_count, 1), text(activity, R.id.sent_count));
        assertEquals(string(R.string.received_msgs_count, 0), text(activity, R.id.received_count));
        assertEquals(string(R.string.drawn_length, 12), text(activity, R.id.total_length));
        assertEquals(1, storage.retrieveUser().getMessagesSent());
    }

    @Test
    public void drawnAvatarIsUploadedAndServed() throws Exception {
        ProfileActivity activity = startProfile();
        click(activity.findViewById(R.id.edit_avatar));
        // The first click on edit_avatar hides the drawing glass. The down and up at (5, 5) with
        // one timestamp then draw on the avatar, and the second click sends it.
        assertEquals(View.GONE, activity.findViewById(R.id.drawing_glass).getVisibility());
        View avatar = activity.findViewById(R.id.avatar);
        long now = SystemClock.uptimeMillis();
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        click(activity.findViewById(R.id.edit_avatar));
        waitForToast(string(R.string.avatar_updated));
        assertEquals(View.GONE, activity.findViewById(R.id.restore).getVisibility());
        // The stored original URL is fetched with a fresh client that sends no session headers, so
        // a 200 shows the image is served without sign-in.
        String url = storage.retrieveUser().getAvatarUrl_original();
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());
    }

    @Test
    public void oldAvatarCanBeClearedAndRestoredWhileEditing() throws Exception {
        // An avatar is uploaded before the screen opens, so there is a previous avatar to clear
        // and restore.
        api.updateAvatar(png()).execute();
        final ProfileActivity activity = startProfile();
        final ImageView previous = (ImageView) activity.findViewById(R.id.previous_avatar);
        // The avatar has its own progress view and loads apart from the profile, so both it and
        // the drawable are waited for.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.avatar_progress_view).getVisibility() == View.GONE
                        && previous.getDrawable() != null;
            }
        });
        click(activity.findViewById(R.id.edit_avatar));
        click(activity.findViewById(R.id.clear_all));
        // Clearing keeps a BitmapDrawable in the view but with no bitmap; restore puts the old
        // bitmap back.
        assertNull(((BitmapDrawable) previous.getDrawable()).getBitmap());
        click(activity.findViewById(R.id.restore));
        assertNotNull(((BitmapDrawable) previous.getDrawable()).getBitmap());
    }

    @Test
    public void logoutClearsTheSessionAndGoesBackToStartUp() throws Exception {
        ProfileActivity activity = startProfile();
        click(activity.findViewById(R.id.logout));
        assertFalse(storage.isUserSignedIn());
        assertNull(storage.retrieveUser());
        assertEquals(StartUpActivity.class, nextStartedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendSharesTheNickname() throws Exception {
        ProfileActivity activity = startProfile();
        click(activity.findViewById(R.id.recommend_app));
        // The share goes through a chooser, so the share intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(string(R.string.recommend_body, "bob"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogChoicesAreStoredAndRespected() throws Exception {
        ProfileActivity activity = start(ProfileActivity.class);
        assertTrue(rateDialogShown(activity));
        click(activity.getFragmentManager().findFragmentByTag("RATE_APP_DIALOG").getView().findViewById(R.id.later));
        // Later closes the dialog but keeps voting possible; the next start shows no dialog
        // because the reminder delay has not passed.
        assertFalse(rateDialogShown(activity));
        assertFalse(storage.retrieveAppRatingInfo().cannotVote());
        assertFalse(rateDialogShown(start(ProfileActivity.class)));

        // Backdating the reminder by the delay plus one second makes the next start count as past
        // the delay.
        storage.storeAppRatingReminded(new Date(System.currentTimeMillis() - ProfileControl.RATING_REMINDER_DELAY_MS - 1000));
        activity = start(ProfileActivity.class);
        assertTrue(rateDialogShown(activity));
        click(activity.getFragmentManager().findFragmentByTag("RATE_APP_DIALOG").getView().findViewById(R.id.never));
        assertTrue(storage.retrieveAppRatingInfo().cannotVote());
        assertFalse(rateDialogShown(start(ProfileActivity.class)));

        storage.clearRateInfo();
        activity = start(ProfileActivity.class);
        assertTrue(rateDialogShown(activity));
        click(activity.getFragmentManager().findFragmentByTag("RATE_APP_DIALOG").getView().findViewById(R.id.rate_now));
        assertTrue(storage.retrieveAppRatingInfo().cannotVote());
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        assertFalse(rateDialogShown(start(ProfileActivity.class)));
    }
}
