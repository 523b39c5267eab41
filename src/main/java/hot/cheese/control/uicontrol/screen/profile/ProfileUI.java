/*
 * The profile screen as its control sees it: user info, the avatar and its loading views, sharing,
 * the rating dialog and the store.
 */
package hot.cheese.control.uicontrol.screen.profile;

import hot.cheese.control.uicontrol.SessionUI;
import hot.cheese.domain.User;

public interface ProfileUI extends SessionUI {
    void loadUserInfo(User user);
    void onPreviousAvatarLoaded();
    void showAvatarUpdatedMsg_andHideEditButtons();
    void hideAvatarProgressView();
    void showAvatarProgressView();
    void showShareOptions(String nickname);
    void showRateAppDialog();
    void goToPlayStore();
    void dismissRateAppDialog();
    void showImageLoadingError();
}
