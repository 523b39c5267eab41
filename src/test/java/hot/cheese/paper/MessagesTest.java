/*
 * Drives MessagesActivity against the local server with two accounts. The @Before signs up bob and
 * ann, has ann add bob and send him a 20 by 20 red PNG, then signs bob in, so the app runs as bob
 * with one envelope from ann. The tests cover the list and its refresh, the stored list while
 * offline, opening, drawing on, sending and sharing on the PaperView, the paper tools, adding,
 * deleting and blocking friends, notification intents, an expired session and row menus. Helpers
 * wait for the list or the paper to settle and fake strokes and swipes with MotionEvents.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import hot.cheese.control.uicontrol.screen.main.MessagesControl;
import hot.cheese.domain.AuthHeader;
import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;
import hot.cheese.paper.screen.MessagesActivity;
import hot.cheese.paper.screen.ProfileActivity;
import hot.cheese.paper.screen.StartUpActivity;
import hot.cheese.paper.view.AddFriendDialog;
import hot.cheese.paper.view.EnvelopeView;
import hot.cheese.paper.view.PaperView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 4 to 11 with two users: ann sends bob a picture, and bob uses the app.
 */
public class MessagesTest extends AppTest {

    /**
     * bob's id addresses the message, and ann's id goes into a hand-built envelope.
     */
    private User ann;
    private User bob;

    @Before
    public void annSendsBobAPicture() throws Exception {
        // Ann is signed in second, so her session is the stored one while she adds bob and sends.
        // The last signIn then makes bob's session the one the activity reads.
        bob = signUpAndIn("bob");
        ann = signUpAndIn("ann");
        api.addFriend(new User(null, "bob", null, null)).execute();
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // A plain red picture lets the colour test tell the background apart from the strokes.
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        api.sendMessage(RequestBody.create(MediaType.parse("image/png"), png.toByteArray()), bob.getId(), 7).execute();
        signIn("bob");
    }

    private MessagesActivity startMessages() throws Exception {
        final MessagesActivity activity = start(MessagesActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait lasts until there is at least one item and every item has a row on
                // screen, so row(activity, 0) exists afterwards.
                return list(activity).getChildCount() == list(activity).getAdapter().getCount()
                        && list(activity).getAdapter().getCount() > 0;
            }
        });
        return activity;
    }

    private static ListView list(MessagesActivity activity) {
        return (ListView) activity.findViewById(R.id.envelopes);
    }

    private static EnvelopeView row(MessagesActivity activity, int position) {
        // getChildAt counts on-screen rows, which match list positions only while the list is not
        // scrolled.
        return (EnvelopeView) list(activity).getChildAt(position);
    }

    private static PaperView paper(MessagesActivity activity) {
        return (PaperView) activity.findViewById(R.id.paper_view);
    }

    private void waitForShownPaper(final MessagesActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The paper counts as open when it is visible, not sliding and not fully hidden.
                return paper(activity).getVisibility() == View.VISIBLE && !paper(activity).isSliding()
                        && !paper(activity).isPaperFullyHidden();
            }
        });
    }

    @Test
    public void listShowsFriendsWithTheirFlagsAndRefreshes() throws Exception {
        final MessagesActivity activity = startMessages();
        EnvelopeView row = row(activity, 0);
        assertEquals("ann", ((TextView) row.findViewById(R.id.nick)).getText().toString());
        // The alert shows for ann's picture, which bob has not opened yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.alert).getVisibility());
        assertEquals(1, storage.retrieveEnvelopes().size());
        // Before bob sends anything, seenByFriend is null rather than false.
        assertNull(storage.retrieveEnvelopes().get(0).seenByFriend());

        signUp("cyd");
        api.addFriend(new User(null, "cyd", null, null)).execute();
        ((MessagesControl) activity.uiControl()).onListRefreshRequested();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void storedListShowsAtOnceAndStaysWhenTheServerIsUnreachable() throws Exception {
        // Storage is filled from the API before the server stops, so the activity starts with a
        // stored list.
        storage.storeEnvelopes(api.getMyEnvelopes().execute().body());
        server.stop();
        MessagesActivity activity = start(MessagesActivity.class);
        // This is checked right after start, before any looper run, so the stored list must show
        // at once.
        assertEquals(1, list(activity).getAdapter().getCount());
        waitForToast(string(R.string.network_error));
        assertEquals(1, list(activity).getAdapter().getCount());
        // The refresh spinner must stop after the failed request.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.envelopes_refresh)).isRefreshing());
    }

    @Test
    public void openingAMessageLoadsItAndMarksItSeen() throws Exception {
        final MessagesActivity activity = startMessages();
        // A click on the row's first child opens that envelope on the paper.
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        assertNotNull(paper(activity).getLastMessageView().getDrawable());
        // Marking the message seen is its own request and may arrive after the paper shows, so the
        // server is polled.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return api.getMyEnvelopes().execute().body().get(0).seenByMe();
            }
        });
    }

    @Test
    public void drawingIsSentToTheOpenFriend() throws Exception {
        final MessagesActivity activity = startMessages();
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        draw(activity);
        click(activity.findViewById(R.id.send));
        waitForToast(string(R.string.message_sent));
        // After sending, the stored user carries the sent count and a positive drawn length.
        assertEquals(1, storage.retrieveUser().getMessagesSent());
        assertTrue(storage.retrieveUser().getDrawnLength() > 0);
        // The check switches to ann's side. The flags she sees show bob's picture not yet seen by
        // her, and seenByFriend TRUE after bob opened her envelope in this test.
        signIn("ann");
        Envelope fromBob = api.getMyEnvelopes().execute().body().get(0);
        assertNotNull(fromBob.getImageUrl());
        assertFalse(fromBob.seenByMe());
        assertEquals(Boolean.TRUE, fromBob.seenByFriend());
    }

    @Test
    public void sendingFailureShowsTheErrorAndThePaperAgain() throws Exception {
        MessagesActivity activity = startMessages();
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        // The server stops only after the paper is open, so only the send fails, and the paper
        // must come back.
        server.stop();
        click(activity.findViewById(R.id.send));
        waitForToast(string(R.string.sending_message_error));
        waitForShownPaper(activity);
    }

    @Test
    public void addFriendDialogAddsOrSaysWhyNot() throws Exception {
        signUp("cyd");
        final MessagesActivity activity = startMessages();
        click(activity.findViewById(R.id.add_contact));
        // The dialog is looked up by its fragment tag.
        final AddFriendDialog dialog = (AddFriendDialog) activity.getFragmentManager().findFragmentByTag("ADD_FRIEND_DIALOG");
        EditText friend = (EditText) dialog.getView().findViewById(R.id.friend);
        View add = dialog.getView().findViewById(R.id.dialog_primaryButton);
        // Three names are tried in turn: an unknown user, an existing friend, and a new user. The
        // dialog stays open after each error and closes after the add.
        friend.setText("nobody");
        click(add);
        waitForToast(string(R.string.no_such_user_error));
        friend.setText("ann");
        click(add);
        waitForToast(string(R.string.friends_already_error));
        assertTrue(dialog.isAdded());
        friend.setText("cyd");
        click(add);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter().getCount() == 2 && !dialog.isAdded();
            }
        });
        // Both the adapter and the stored list hold two envelopes after the add.
        assertEquals(2, storage.retrieveEnvelopes().size());
    }

    @Test
    public void deleteAndBlockBothRemoveTheFriend() throws Exception {
        signUp("cyd");
        // cyd is a second friend, so delete leaves one row and block then removes the last.
        api.addFriend(new User(null, "cyd", null, null)).execute();
        final MessagesActivity activity = startMessages();
        click(row(activity, 0).findViewById(R.id.delete));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter().getCount() == 1;
            }
        });
        click(row(activity, 0).findViewById(R.id.block));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter().getCount() == 0;
            }
        });
        assertTrue(api.getMyEnvelopes().execute().body().isEmpty());
    }

    @Test
    public void shareOffersTheDrawingWithTheNickname() throws Exception {
        MessagesActivity activity = startMessages();
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        click(activity.findViewById(R.id.share));
        // Share starts a chooser that wraps the send intent. Its text holds the signed-in
        // nickname, and its stream Uri points to a non-empty file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("bob"));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(picture.getPath()).length() > 0);
    }

    @Test
    public void paperToolsClearRestoreAndHide() throws Exception {
        final MessagesActivity activity = startMessages();
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        PaperView paper = paper(activity);
        draw(activity);
        assertTrue(paper.getDrawingLengthInMM() > 0);
        click(activity.findViewById(R.id.clear_all));
        // clear_all drops ann's picture, so the bitmap is null. clear_drawing only clears strokes,
        // so the length goes to 0 and the picture stays.
        assertNull(((BitmapDrawable) paper.getLastMessageView().getDrawable()).getBitmap());
        draw(activity);
        click(activity.findViewById(R.id.clear_drawing));
        assertEquals(0, paper.getDrawingLengthInMM(), 0);
        assertNotNull(((BitmapDrawable) paper.getLastMessageView().getDrawable()).getBitmap());
        // With the paper open, back hides the paper instead of finishing the activity, and cancel
        // does the same.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paper(activity).getVisibility() == View.GONE;
            }
        });
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        click(paper(activity).findViewById(R.id.cancel));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paper(activity).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void colourButtonGivesLaterStrokesAnotherColour() throws Exception {
        MessagesActivity activity = startMessages();
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        // Two horizontal strokes are drawn at y 50 and y 150, with a colour change between them.
        draw(activity, 20, 50, 200, 50);
        click(activity.findViewById(R.id.choose_color));
        draw(activity, 20, 150, 200, 150);
        click(activity.findViewById(R.id.send));
        waitForToast(string(R.string.message_sent));
        signIn("ann");
        // The sent picture is fetched from the image URL in ann's newest envelope.
        Bitmap sent = BitmapFactory.decodeStream(new URL(api.getMyEnvelopes().execute().body().get(0).getImageUrl()).openStream());
        View drawing = activity.findViewById(R.id.foreground_drawing_view);
        // The stroke midpoint is mapped from view coordinates to a 720 by 1280 picture. For
        // example, with a 360-wide view, x 110 becomes 110*720/360 = 220. Multiplying before
        // dividing keeps the integer result exact enough.
        int first = sent.getPixel(110 * 720 / drawing.getWidth(), 50 * 1280 / drawing.getHeight());
        int second = sent.getPixel(110 * 720 / drawing.getWidth(), 150 * 1280 / drawing.getHeight());
        int pen = activity.getResources().getColor(R.color.pen);
        assertTrue(Integer.toHexString(first), near(pen, first));
        // The second stroke must be neither the pen colour nor the red background.
        assertFalse(Integer.toHexString(second), near(pen, second) || near(Color.RED, second));
    }

    private static boolean near(int expected, int actual) {
        // Each colour channel may differ from the expected one by up to 0x22, which is 34, and
        // alpha is ignored.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 0x22
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 0x22
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 0x22;
    }

    @Test
    public void notificationEnvelopeOpensAtStart() throws Exception {
        // An envelope from the API goes into the start intent under NOTIFICATION_ENVELOPE, and the
        // paper should open with its picture.
        Envelope fromAnn = api.getMyEnvelopes().execute().body().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra(MessagesActivity.NOTIFICATION_ENVELOPE, fromAnn);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        waitForShownPaper(activity);
        assertNotNull(paper(activity).getLastMessageView().getDrawable());
    }

    @Test
    public void pictureThatFailsToLoadShowsTheError() throws Exception {
        // Ann's envelope points at a file name that the server is not given, so the image load
        // fails.
        Envelope broken = new Gson().fromJson("{sender: {id: '" + ann.getId() + "', nickname: 'ann'}, imageUrl: '"
                + System.getProperty("paper.api.url") + "/files/missing.png'}", Envelope.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra(MessagesActivity.NOTIFICATION_ENVELOPE, broken);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        waitForToast(string(R.string.image_loading_error));
        waitForShownPaper(activity);
        // After the error toast, the paper still opens, with no bitmap.
        assertNull(((BitmapDrawable) paper(activity).getLastMessageView().getDrawable()).getBitmap());
    }

    @Test
    public void unauthorizedListEndsTheSession() throws Exception {
        // With a session header the server rejects, the list request must end the session: a
        // toast, signed out, StartUpActivity opened and this screen finishing.
        storage.storeAuthHeader(new AuthHeader("expired", "Bearer", "0", "client", "bob@mail.example"));
        MessagesActivity activity = start(MessagesActivity.class);
        waitForToast(string(R.string.session_expired));
        assertFalse(storage.isUserSignedIn());
        assertEquals(StartUpActivity.class, nextStartedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuAndRowControls() throws Exception {
        MessagesActivity activity = startMessages();
        click(activity.findViewById(R.id.expand_menu));
        click(activity.findViewById(R.id.settings));
        assertEquals(ProfileActivity.class, nextStartedActivity(activity));
        EnvelopeView row = row(activity, 0);
        // A swipe at y 5 shows the row's second child, its menu. Idling a second lets each switch
        // settle before the next action.
        swipeLeft(row, 5);
        assertEquals(1, row.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(row.findViewById(R.id.cancel));
        assertEquals(0, row.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second swipe, lower than the first, must also open the menu.
        swipeLeft(row, 80);
        assertEquals("a swipe lower down than the last one opens the menu too", 1, row.getDisplayedChild());
    }

    private static void swipeLeft(View row, float y) {
        long now = SystemClock.uptimeMillis();
        // One down, two moves 50 px left each, then up: a 100 px swipe to the left.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, y, 0));
    }

    private static void draw(MessagesActivity activity) {
        // The default stroke is a diagonal from (10, 10) to (100, 200).
        draw(activity, 10, 10, 100, 200);
    }

    private static void draw(MessagesActivity activity, float fromX, float fromY, float toX, float toY) {
        View drawing = activity.findViewById(R.id.foreground_drawing_view);
        long now = SystemClock.uptimeMillis();
        // All events share one timestamp, and the single move gives a straight stroke.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
