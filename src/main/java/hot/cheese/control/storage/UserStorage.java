/*
 * Contract for saving and reading the user's profile, auth header, envelope list and app-rating
 * state. In the implementation shown, rating state is kept apart, so clear and clearRateInfo reset
 * different groups.
 */
package hot.cheese.control.storage;

import hot.cheese.domain.AuthHeader;
import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;

import java.util.ArrayList;
import java.util.Date;

public interface UserStorage {
    void storeUser(User user);
    User retrieveUser();
    void storeAuthHeader(AuthHeader authHeader);
    AuthHeader retrieveAuthHeader();
    boolean isUserSignedIn();
    void storeEnvelopes(ArrayList<Envelope> envelopes);
    ArrayList<Envelope> retrieveEnvelopes();
    void clear();
    void storeAppRated();
    void storeAppRatingReminded(Date date);
    AppRatingInfo retrieveAppRatingInfo();
    void clearRateInfo();
}
