/*
 * Everything the messages control asks of its screen: the list and its refresh animation, the
 * paper and its send animations, the add-friend dialog, sharing and the error messages.
 */
package hot.cheese.control.uicontrol.screen.main;

import android.net.Uri;

import hot.cheese.control.uicontrol.SessionUI;
import hot.cheese.domain.Envelope;

import java.util.ArrayList;

public interface MessagesUI extends SessionUI {
    void showShareOptions(String nickname, Uri imageUri);
    void loadEnvelopes(ArrayList<Envelope> envelopes);
    void showPaperView();
    void hidePaperView();
    void setListRefreshingAnimation(boolean enabled);
    /**
     * True while the paper moves; the control ignores envelope clicks then.
     */
    boolean isPaperSliding();
    void loadImage(String imageUrl);
    /**
     * Called with true after the picture loaded and with false after it failed.
     */
    void loadImageAndShowPaperView(boolean success);
    /**
     * May be null; a non-null envelope is opened at once by onControlCreate.
     */
    Envelope getNotificationEnvelope();
    void startSendingAnimation();
    void tryStartMessageSentAnimation();
    void disappearPaper();
    void showPaperViewAfterFirstSendingAnimation();
    void dismissAddFriendDialog();
    void showAddFriendDialog();
    void showMessageSentInfo();
    void showImageLoadingError();
    void showMessageSendingError();
    void showNoSuchUserError();
    void showFriendsAlreadyError();
}
