/*
 * Shows the stored user at once, then reloads the profile from the server and stores the answer.
 * Avatar changes are uploaded as PNG files and the returned user replaces the stored one. Rating
 * requests depend on the AppRatingInfo in storage: Rate now and Never mark the app as rated, Later
 * records the time, and shouldAskForRating reads that record on each screen start. Logging out
 * only clears storage.
 */
package hot.cheese.control.uicontrol.screen.profile;

import android.graphics.Bitmap;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Callback;

import hot.cheese.control.image.FileUtil;
import hot.cheese.control.storage.AppRatingInfo;
import hot.cheese.control.uicontrol.BaseUIControl;
import hot.cheese.control.uicontrol.SessionCallback;
import hot.cheese.domain.User;
import hot.cheese.domain.Wrap;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.Response;

/**
 * The user's profile and avatar, logging out, recommending the app and asking for a rating. It is
 * also the Picasso callback of the old avatar's load.
 */
public class ProfileControl extends BaseUIControl implements Callback {

    /**
     * How long "later" puts off the next request for a rating.
     */
    public static final long RATING_REMINDER_DELAY_MS = TimeUnit.DAYS.toMillis(3);

    private ProfileUI ui;

    public ProfileControl(ProfileUI ui) {
        this.ui = ui;
    }

    @Override
    public void onControlCreate() {
        super.onControlCreate();
        User storedUser = userStorage.retrieveUser();
        if (storedUser != null) {
            ui.loadUserInfo(storedUser);
        }
        ui.showProgressView();
        // Built with shouldUseProgressView true, matching the showProgressView call just above.
        api.getMyProfile().enqueue(new SessionCallback<User>(ui, userStorage, true) {
            @Override
            public void onSuccess(User user, Response response) {
                userStorage.storeUser(user);
                ui.loadUserInfo(user);
            }
        });
        // The rating check does not wait for the profile request.
        if (shouldAskForRating()) {
            ui.showRateAppDialog();
        }
    }

    private boolean shouldAskForRating() {
        AppRatingInfo info = userStorage.retrieveAppRatingInfo();
        // With no rating record stored yet, the dialog shows.
        if (info == null) {
            return true;
        }
        Date lastReminder = info.getLastReminderDate();
        // Asks only when the user can still vote and either has no reminder date or the last Later
        // was at least three days ago. Example: Later pressed 2 days ago gives 172,800,000 ms,
        // below 259,200,000, so no dialog.
        return !info.cannotVote() && (lastReminder == null
                || System.currentTimeMillis() - lastReminder.getTime() >= RATING_REMINDER_DELAY_MS);
    }

    @Override
    public void onSuccess() {
        // Both Picasso results hide the avatar spinner before anything else.
        ui.hideAvatarProgressView();
        ui.onPreviousAvatarLoaded();
    }

    @Override
    public void onError() {
        ui.hideAvatarProgressView();
        ui.showImageLoadingError();
    }

    public void onSendAvatarClicked(Bitmap avatar) {
        ui.showProgressView();
        // The bitmap is first written to avatar.png, and that file becomes the PNG request body.
        RequestBody image = RequestBody.create(MediaType.parse("image/png"),
                FileUtil.bitmap2file(context, avatar, "avatar.png"));
        api.updateAvatar(image).enqueue(new SessionCallback<Wrap<User>>(ui, userStorage, true) {
            @Override
            public void onSuccess(Wrap<User> data, Response response) {
                // This call answers with the user inside a Wrap, so the data is unwrapped before
                // storing.
                userStorage.storeUser(data.getData());
                ui.showAvatarUpdatedMsg_andHideEditButtons();
            }
        });
    }

    public void onLogoutClicked() {
        // Logging out makes no request: storage is cleared and the screen leaves, as in
        // SessionCallback's 401 path.
        userStorage.clear();
        ui.finishAndOpenStartUpActivity();
    }

    public void onRecommendClicked() {
        // Needs a stored user; retrieveUser giving null here would throw.
        ui.showShareOptions(userStorage.retrieveUser().getNickname());
    }

    public void onRateNowButtonClick() {
        // Rate now and Never both call storeAppRated; only Rate now opens the store.
        userStorage.storeAppRated();
        ui.dismissRateAppDialog();
        ui.goToPlayStore();
    }

    public void onLaterButtonClick() {
        // The current time becomes the last reminder that shouldAskForRating measures three days
        // from.
        userStorage.storeAppRatingReminded(new Date());
        ui.dismissRateAppDialog();
    }

    public void onNeverButtonClick() {
        userStorage.storeAppRated();
        ui.dismissRateAppDialog();
    }
}
