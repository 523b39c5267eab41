/*
 * Round-trips data through DefaultUserStorage, built on Robolectric's application with the Gson
 * from Beans. A stored user, auth header and envelope list read back with their fields. A header
 * without an access token counts as signed out. clear() drops the session but keeps the app rating
 * info, which only clearRateInfo removes. Robolectric gives each test a fresh application, so the
 * first assertNull sees empty storage.
 */
package hot.cheese.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import hot.cheese.control.beans.Beans;
import hot.cheese.control.storage.DefaultUserStorage;
import hot.cheese.domain.AuthHeader;
import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored session, envelope list and rating info.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final DefaultUserStorage storage =
            new DefaultUserStorage(new Beans().providesGson(), RuntimeEnvironment.getApplication());

    @Test
    public void sessionAndEnvelopesComeBackWhole() {
        assertNull(storage.retrieveEnvelopes());
        storage.storeUser(new User("a@b.pl", "bob", null, null));
        storage.storeAuthHeader(new AuthHeader("token", "Bearer", "1", "client", "a@b.pl"));
        ArrayList<Envelope> envelopes = new ArrayList<Envelope>();
        // The envelope is parsed from server-style JSON, so the fields go through the same names
        // Gson uses for the stored copy.
        envelopes.add(new Gson().fromJson("{sender: {id: '7', nickname: 'ann', avatarUrl_thumb: 'http://a/t.png', "
                + "messagesSent: 3}, imageUrl: 'http://a/1.png', seenByMe: true, seenByFriend: false}", Envelope.class));
        storage.storeEnvelopes(envelopes);

        assertEquals("bob", storage.retrieveUser().getNickname());
        assertEquals("client", storage.retrieveAuthHeader().getClient());
        assertTrue(storage.isUserSignedIn());
        Envelope envelope = storage.retrieveEnvelopes().get(0);
        assertEquals("7", envelope.getSender().getId());
        // The envelope's nickname is its sender's nickname.
        assertEquals("ann", envelope.getNickname());
        assertEquals("http://a/t.png", envelope.getSender().getAvatarUrl_thumb());
        assertEquals("http://a/1.png", envelope.getImageUrl());
        assertTrue(envelope.seenByMe());
        // seenByFriend is a Boolean object, so FALSE is compared as a value that is distinct from
        // null.
        assertEquals(Boolean.FALSE, envelope.seenByFriend());
        // The 3 in the JSON comes back as 0, so the stored envelope does not keep the sender's
        // sent count.
        assertEquals(0, envelope.getSender().getMessagesSent());
    }

    @Test
    public void headerWithoutTokenIsSignedOut() {
        // Every field except the token is present, so the missing token alone makes the user count
        // as signed out.
        storage.storeAuthHeader(new AuthHeader(null, "Bearer", "1", "client", "a@b.pl"));
        assertFalse(storage.isUserSignedIn());
    }

    @Test
    public void clearKeepsTheRatingInfoAndClearRateInfoDropsIt() {
        storage.storeUser(new User("a@b.pl", "bob", null, null));
        storage.storeAppRatingReminded(new Date(1000000000000L));
        storage.clear();
        assertNull(storage.retrieveUser());
        // The reminder date survives clear(), while the user does not.
        assertEquals(new Date(1000000000000L), storage.retrieveAppRatingInfo().getLastReminderDate());
        storage.storeAppRated();
        // After storeAppRated, cannotVote is true, and clearRateInfo then removes the rating info
        // entirely.
        assertTrue(storage.retrieveAppRatingInfo().cannotVote());
        storage.clearRateInfo();
        assertNull(storage.retrieveAppRatingInfo());
    }
}
