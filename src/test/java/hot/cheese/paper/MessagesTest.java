package hot.cheese.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;
import hot.cheese.paper.screen.MessagesActivity;
import hot.cheese.paper.view.EnvelopeView;
import hot.cheese.paper.view.PaperView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 4 to 11 with two users: ann sends bob a picture, and bob uses the app.
 */
public class MessagesTest extends AppTest {

    private User ann;
    private User bob;

    @Before
    public void annSendsBobAPicture() throws Exception {
        bob = signUpAndIn("bob");
        ann = signUpAndIn("ann");
        api.addFriend(new User(null, "bob", null, null)).execute();
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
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
        return (EnvelopeView) list(activity).getChildAt(position);
    }

    private static PaperView paper(MessagesActivity activity) {
        return (PaperView) activity.findViewById(R.id.paper_view);
    }

    private void waitForShownPaper(final MessagesActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paper(activity).getVisibility() == View.VISIBLE && !paper(activity).isSliding()
                        && !paper(activity).isPaperFullyHidden();
            }
        });
    }

    @Test
    public void listShowsFriendsWithTheirFlags() throws Exception {
        MessagesActivity activity = startMessages();
        EnvelopeView row = row(activity, 0);
        assertEquals("ann", ((TextView) row.findViewById(R.id.nick)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.alert).getVisibility());
        assertEquals(1, storage.retrieveEnvelopes().size());
        assertNull(storage.retrieveEnvelopes().get(0).seenByFriend());
    }

    @Test
    public void openingAMessageLoadsItAndMarksItSeen() throws Exception {
        final MessagesActivity activity = startMessages();
        click(row(activity, 0).getChildAt(0));
        waitForShownPaper(activity);
        assertNotNull(paper(activity).getLastMessageView().getDrawable());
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
        View drawing = activity.findViewById(R.id.foreground_drawing_view);
        long now = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
        click(activity.findViewById(R.id.send));
        waitForToast(string(R.string.message_sent));
        assertEquals(1, storage.retrieveUser().getMessagesSent());
        assertTrue(storage.retrieveUser().getDrawnLength() > 0);
        signIn("ann");
        Envelope fromBob = api.getMyEnvelopes().execute().body().get(0);
        assertNotNull(fromBob.getImageUrl());
        assertFalse(fromBob.seenByMe());
        assertEquals(Boolean.TRUE, fromBob.seenByFriend());
    }
}
