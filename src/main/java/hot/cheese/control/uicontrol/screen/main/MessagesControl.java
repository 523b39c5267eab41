/*
 * Drives the main screen: the envelope list is shown from storage, refreshed from the server and
 * rewritten after each friend change, while openEnvelope tracks which friend's paper is open.
 * Opening an envelope hands its picture to the UI to load, and the callback handed out for that
 * load marks the message seen. Sending a drawing crumples the paper and brings it back on failure.
 * Every request runs through SessionCallback, so a 401 ends the session as that class describes.
 */
package hot.cheese.control.uicontrol.screen.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Callback;

import hot.cheese.control.image.FileUtil;
import hot.cheese.control.rest.HttpStatus;
import hot.cheese.control.uicontrol.BaseUIControl;
import hot.cheese.control.uicontrol.SessionCallback;
import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;

import java.io.File;
import java.util.ArrayList;

import retrofit.Response;

/**
 * The envelope list and the paper: opens a friend's last picture, sends and shares drawings, and
 * adds and removes friends.
 */
public class MessagesControl extends BaseUIControl implements EnvelopesListViewListener {

    /**
     * Media type of the drawing upload, parsed once for the whole class.
     */
    private static final MediaType PNG = MediaType.parse("image/png");

    private MessagesUI ui;
    /**
     * The envelope whose paper is open, so the friend that a drawing goes to.
     */
    private Envelope openEnvelope;

    public MessagesControl(MessagesUI ui) {
        this.ui = ui;
    }

    @Override
    public void onControlCreate() {
        super.onControlCreate();
        // The stored list is shown first so the screen is not empty while the refresh runs; null
        // means nothing was stored yet.
        ArrayList<Envelope> storedEnvelopes = userStorage.retrieveEnvelopes();
        if (storedEnvelopes != null) {
            ui.loadEnvelopes(storedEnvelopes);
        }
        ui.setListRefreshingAnimation(true);
        // The refresh is only enqueued here, so opening a notification's envelope below does not
        // wait for it.
        onListRefreshRequested();
        // When the UI hands back an envelope, it is opened as if it had been clicked.
        Envelope notificationEnvelope = ui.getNotificationEnvelope();
        if (notificationEnvelope != null) {
            onEnvelopeViewClicked(notificationEnvelope);
        }
    }

    public void onListRefreshRequested() {
        // Built with shouldUseProgressView false; the override makes tryHideProgressView stop the
        // list's refresh animation, whatever its success argument.
        api.getMyEnvelopes().enqueue(new EnvelopesCallback(false) {
            @Override
            protected void tryHideProgressView(boolean success) {
                ui.setListRefreshingAnimation(false);
            }
        });
    }

    @Override
    public void onEnvelopeViewClicked(Envelope envelope) {
        // A click while the paper slides is ignored, so openEnvelope cannot change under a running
        // animation.
        if (ui.isPaperSliding()) {
            return;
        }
        openEnvelope = envelope;
        // An envelope without a picture opens a blank paper at once; one with a picture first
        // hands its URL to the UI to load.
        if (envelope.getImageUrl() != null) {
            ui.loadImage(envelope.getImageUrl());
        } else {
            ui.showPaperView();
        }
    }

    public Callback onLoadImageCallbackRequested() {
        // openEnvelope is copied now, so the load's result still refers to this envelope even if
        // onPaperHiding clears the field before the load ends.
        final Envelope envelope = openEnvelope;
        return new Callback() {
            @Override
            public void onSuccess() {
                ui.hideProgressView();
                ui.loadImageAndShowPaperView(true);
                // The message is marked seen only after the picture displayed; the answer body is
                // not needed, so onSuccess is empty, and no progress view is used.
                api.messageSeen(envelope.getSender().getId()).enqueue(new SessionCallback<RequestBody>(ui, userStorage, false) {
                    @Override
                    public void onSuccess(RequestBody data, Response response) {
                    }
                });
            }

            @Override
            public void onError() {
                // Even a failed load reaches loadImageAndShowPaperView, with false, after the
                // error is shown.
                ui.hideProgressView();
                ui.showImageLoadingError();
                ui.loadImageAndShowPaperView(false);
            }
        };
    }

    public void onPaperHiding() {
        // Clearing the field means a later send needs a newly opened envelope.
        openEnvelope = null;
    }

    /**
     * The paper crumples into a ball that is thrown away once the message is sent. When sending
     * fails, the paper comes back instead.
     */
    public void onSendPictureClicked(Bitmap picture, float drawingLengthInMM) {
        File file = FileUtil.bitmap2file(context, picture, "message_image.png");
        // openEnvelope must be set here: the recipient comes from its sender, read before the
        // request starts.
        String recipientId = openEnvelope.getSender().getId();
        ui.startSendingAnimation();
        // The int cast cuts the length to whole millimetres: 12.9 becomes 12.
        api.sendMessage(RequestBody.create(PNG, file), recipientId, (int) drawingLengthInMM)
                .enqueue(new SessionCallback<User>(ui, userStorage, false) {
            @Override
            public void onSuccess(User user, Response response) {
                // The answer carries the updated user, which replaces the stored one.
                userStorage.storeUser(user);
                ui.tryStartMessageSentAnimation();
                ui.showMessageSentInfo();
            }

            // All three failure hooks share onMessageSendingFailed, so the paper returns whatever
            // went wrong; onAuthErrorOccurred is left to SessionCallback, which ends the session
            // instead.
            @Override
            public void onErrorOccurred(HttpStatus status) {
                onMessageSendingFailed();
            }

            @Override
            protected void onNetworkErrorOccurred() {
                onMessageSendingFailed();
            }

            @Override
            protected void onGenericErrorOccurred() {
                onMessageSendingFailed();
            }
        });
    }

    private void onMessageSendingFailed() {
        // The paper is made to disappear before it is shown again, in that order, after the error
        // message.
        ui.showMessageSendingError();
        ui.disappearPaper();
        ui.showPaperViewAfterFirstSendingAnimation();
    }

    /**
     * Shares through a file in the external cache, which the chosen app can read.
     */
    public void onShareClicked(Context context, Bitmap picture) {
        // The context argument, not the injected one, supplies the external cache directory that
        // the file is written to.
        File file = FileUtil.bitmap2file(context.getExternalCacheDir(), picture, "shared_drawing.png");
        ui.hideProgressView();
        // Needs a stored user: retrieveUser giving null here would throw.
        ui.showShareOptions(userStorage.retrieveUser().getNickname(), Uri.fromFile(file));
    }

    public void onAddFriendClicked(String nickname) {
        ui.showProgressView();
        // Only the nickname is sent; the server answers with the whole new envelope list.
        api.addFriend(new User(null, nickname, null, null)).enqueue(new EnvelopesCallback(true) {
            @Override
            public void onSuccess(ArrayList<Envelope> envelopes, Response response) {
                // super stores and shows the new list before the dialog closes; on any error the
                // dialog stays open.
                super.onSuccess(envelopes, response);
                ui.dismissAddFriendDialog();
            }

            @Override
            public void onErrorOccurred(HttpStatus status) {
                // Two statuses get their own messages and any other goes to SessionCallback's
                // generic error; for example a 404 shows the no-such-user error.
                if (status == HttpStatus.NOT_FOUND) {
                    ui.showNoSuchUserError();
                } else if (status == HttpStatus.FRIENDS_ALREADY) {
                    ui.showFriendsAlreadyError();
                } else {
                    super.onErrorOccurred(status);
                }
            }
        });
    }

    @Override
    public void onDeleteUserClicked(Envelope envelope) {
        deleteFriend(envelope);
    }

    /**
     * The API has no block call: blocking removes the friend as deleting does.
     */
    @Override
    public void onBlockUserClicked(Envelope envelope) {
        deleteFriend(envelope);
    }

    private void deleteFriend(Envelope envelope) {
        ui.showProgressView();
        // The answer is the new envelope list, stored and shown by EnvelopesCallback with the
        // progress view.
        api.deleteFriend(envelope.getSender().getId()).enqueue(new EnvelopesCallback(true));
    }

    /**
     * Stores and shows the envelope list that a request answers with.
     */
    private class EnvelopesCallback extends SessionCallback<ArrayList<Envelope>> {

        /**
         * As an inner class it uses the control's ui and userStorage; shouldUseProgressView is
         * passed on to SessionCallback.
         */
        EnvelopesCallback(boolean shouldUseProgressView) {
            super(ui, userStorage, shouldUseProgressView);
        }

        @Override
        public void onSuccess(ArrayList<Envelope> envelopes, Response response) {
            // Storing before showing keeps the cache the same as the list on screen, so the next
            // onControlCreate starts from it.
            userStorage.storeEnvelopes(envelopes);
            ui.loadEnvelopes(envelopes);
        }
    }
}
