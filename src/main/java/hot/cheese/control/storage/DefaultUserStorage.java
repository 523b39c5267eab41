/*
 * Saves the user, the auth header, the envelope list and app-rating state as JSON in
 * SharedPreferences, with a Storage or ListStorage wrapper for each kind. User, auth header and
 * envelopes share one preferences file, while rating data lives in a second file, so clearing one
 * group leaves the other intact.
 */
package hot.cheese.control.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hot.cheese.domain.AuthHeader;
import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

public class DefaultUserStorage implements UserStorage {

    private static final String SHARED_PREFS_USER_DATA_STORAGE = "UserStorage";
    private static final String SHARED_PREFS_APP_RATING_STORAGE = "RatingStorage";

    private final Storage<User> userStorage;
    private final Storage<AuthHeader> authHeaderStorage;
    private final Storage<AppRatingInfo> storeRatingStorage;
    private final ListStorage<Envelope> envelopesStorage;
    /**
     * Package-visible handle on the shared user-data file; clear() wipes the file through it.
     */
    final SharedPreferences sharedPreferences;

    @Inject
    public DefaultUserStorage(Gson gson, Context context) {
        this.sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_DATA_STORAGE, Context.MODE_PRIVATE);
        this.userStorage = new Storage<User>(User.class, sharedPreferences, gson);
        this.authHeaderStorage = new Storage<AuthHeader>(AuthHeader.class, sharedPreferences, gson);
        // Envelopes use their own Gson that skips fields without @Expose, so only annotated
        // Envelope fields are written and read back.
        this.envelopesStorage = new ListStorage<Envelope>(
                Envelope.class,
                sharedPreferences,
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        );
        // Kept in a separate file, so clear() does not remove it.
        this.storeRatingStorage = new Storage<AppRatingInfo>(
                AppRatingInfo.class,
                context.getSharedPreferences(SHARED_PREFS_APP_RATING_STORAGE, Context.MODE_PRIVATE),
                gson
        );
    }

    @Override
    public void storeUser(User user) {
        userStorage.store(user);
    }

    @Override
    public User retrieveUser() {
        return userStorage.retrieve();
    }

    @Override
    public void storeAuthHeader(AuthHeader authHeader) {
        authHeaderStorage.store(authHeader);
    }

    @Override
    public AuthHeader retrieveAuthHeader() {
        return authHeaderStorage.retrieve();
    }

    @Override
    public boolean isUserSignedIn() {
        // True only when a header exists and has a token; the header is read from storage twice,
        // once for each check.
        return retrieveAuthHeader() != null && retrieveAuthHeader().getAccessToken() != null;
    }

    @Override
    public void storeEnvelopes(ArrayList<Envelope> envelopes) {
        envelopesStorage.store(envelopes);
    }

    @Override
    public ArrayList<Envelope> retrieveEnvelopes() {
        return envelopesStorage.retrieve();
    }

    @Override
    public void clear() {
        // Removes the user, auth header and envelopes together, since all three sit in this file.
        // commit writes synchronously.
        sharedPreferences.edit()
                .clear()
                .commit();
    }

    @Override
    public void storeAppRated() {
        // Each store writes a fresh record, so marking the app as rated drops any saved reminder
        // date.
        storeRatingStorage.store(new AppRatingInfo(true));
    }

    @Override
    public void storeAppRatingReminded(Date date) {
        // In the same way, recording a reminder stores cannotVote as false, replacing an earlier
        // rated mark.
        storeRatingStorage.store(new AppRatingInfo(date));
    }

    @Override
    public AppRatingInfo retrieveAppRatingInfo() {
        return storeRatingStorage.retrieve();
    }

    @Override
    public void clearRateInfo() {
        // Clears the rating file through the wrapper's own preferences reference.
        storeRatingStorage.sharedPreferences.edit()
                .clear()
                .commit();
    }

}
