/*
 * Runs the messages screen: a pull-to-refresh list of envelopes, a sliding PaperView for drawing
 * and viewing pictures, and a main menu. User actions are forwarded to a MessagesControl, which
 * calls back through the MessagesUI methods here to fill the list, show or hide the paper, load a
 * friend's image with Picasso, share a picture and report errors. initializeUI depends on
 * setUpView and setUpControl having run first, because it wires listeners onto the bound views and
 * the control. The inner SendingAnimator keeps flags shared between animation callbacks, so
 * requests that arrive before the ball fade-in ends are carried out when it ends.
 */
package hot.cheese.paper.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.uicontrol.screen.main.MessagesControl;
import hot.cheese.control.uicontrol.screen.main.MessagesUI;
import hot.cheese.domain.Envelope;
import hot.cheese.paper.R;
import hot.cheese.paper.context.BaseActivity;
import hot.cheese.paper.view.AddFriendDialog;
import hot.cheese.paper.view.DefaultAnimationListener;
import hot.cheese.paper.view.EnvelopesListViewAdapter;
import hot.cheese.paper.view.MainMenu;
import hot.cheese.paper.view.PaperMenuView;
import hot.cheese.paper.view.PaperView;
import hot.cheese.paper.view.PaperViewClickabilityChanger;
import hot.cheese.paper.view.PaperViewFullyShownListener;

import java.util.ArrayList;

public class MessagesActivity extends BaseActivity implements MessagesUI, MainMenu.MainMenuListener {

    /**
     * Intent extra key read by getNotificationEnvelope; the value must be a Serializable Envelope.
     */
    public static final String NOTIFICATION_ENVELOPE = "NOTIFICATION_ENVELOPE";

    private MessagesControl control;
    private EnvelopesListViewAdapter envelopesListViewAdapter;
    private AddFriendDialog addFriendDialog;

    /**
     * These fields are not private because the generated binder in the same package assigns them
     * directly.
     */
    @Bind(R.id.paper_view)
    PaperView paperView;
    @Bind(R.id.envelopes)
    ListView contactsListView;
    @Bind(R.id.envelopes_refresh)
    SwipeRefreshLayout contactsRefresh;
    @Bind(R.id.paper_ball)
    ImageView bigPaperBall;
    @Bind(R.id.glass_view)
    View glassView;
    @Bind(R.id.progress_view)
    View progressView;
    private MainMenu mainMenu;

    private SendingAnimator sendingAnimator;


    @Override
    public void onBackPressed() {
        // A false result from hide() is treated as nothing left to close, so only then does back
        // leave the activity.
        if (!paperView.hide()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setUpView() {
        setContentView(R.layout.activity_main);
        // Binding must come before the two super assignments below, or BaseActivity would receive
        // null views.
        ButterKnife.bind(this);
        // The menu is not bound by ButterKnife, so it is looked up here after setContentView.
        mainMenu = findViewById(R.id.main_menu);
        super.progressView = progressView;
        super.glassView = glassView;
    }

    @Override
    protected StatefulUIControl setUpControl() {
        control = new MessagesControl(this);
        return control;
    }

    @Override
    protected void initializeUI() {
        mainMenu.setListener(this);

        envelopesListViewAdapter = new EnvelopesListViewAdapter();
        // The control itself receives item events from the envelope list.
        envelopesListViewAdapter.setListener(control);
        contactsListView.setAdapter(envelopesListViewAdapter);
        paperView.setPaperMenuListener(new PaperMenuView.PaperMenuListener() {
            @Override
            public void onSendClicked() {
                // Sends the drawing together with its drawn length in millimetres.
                control.onSendPictureClicked(paperView.getThePieceOfArt(),
                        paperView.getDrawingLengthInMM());
            }

            @Override
            public void onCancelClicked() {
                // Removes any sending ball before sliding the paper away.
                sendingAnimator.hideBigPaperBall();
                hidePaperView();
            }

            @Override
            public void onShareClicked() {
                // The progress view is shown before the control begins preparing the stamped
                // picture for sharing.
                showProgressView();
                control.onShareClicked(
                        MessagesActivity.this, paperView.getTheStampedPieceOfArt()
                );
            }
        });
        contactsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                control.onListRefreshRequested();
            }
        });

        // sendingAnimator is created here, but the cancel callback above only reads it when
        // clicked, which happens after this method has finished.
        sendingAnimator = new SendingAnimator(this);
        paperView.setFullyShownListener(sendingAnimator);

        // One changer instance is shared by the paper view and the animator, so both turn
        // clickability on and off through the same object.
        PaperViewClickabilityChanger clickabilityChanger = new PaperViewClickabilityChanger(this);
        paperView.setClickabilityChanger(clickabilityChanger);
        sendingAnimator.setClickabilityChanger(clickabilityChanger);

        // The paper starts fully hidden until the control asks for it.
        paperView.disappear();
    }

    @Override
    public void showShareOptions(String nickname, Uri imageUri) {
        // Builds an ACTION_SEND intent carrying the PNG through EXTRA_STREAM and an invitation
        // text containing the nickname, then lets the user pick a target app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        String shareBody = "Zapraszam do aplikacji Paper. " +
                "Moja ksywka to: " + nickname + "\nwww.scribble-app.example";
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Paper messenger");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Podziel się bazgrołem"));
    }

    @Override
    public void loadEnvelopes(ArrayList<Envelope> envelopes) {
        envelopesListViewAdapter.updateData(envelopes);
        // New data ends any pull-to-refresh spinner.
        contactsRefresh.setRefreshing(false);
    }

    @Override
    public void showPaperView() {
        paperView.show();
    }

    @Override
    public void hidePaperView() {
        // The control is told only when the paper was actually hidden.
        if (paperView.hide())
            control.onPaperHiding();
    }

    @Override
    public void finishAndOpenStartUpActivity() {
        startActivityAndFinish(StartUpActivity.class);
    }

    @Override
    public void setListRefreshingAnimation(boolean enabled) {
        contactsRefresh.setRefreshing(enabled);
    }

    @Override
    public boolean isPaperSliding() {
        return paperView.isSliding();
    }

    @Override
    public void loadImage(String imageUrl) {
        showProgressView();
        // fit() scales the image to the last-message view; completion goes to the callback
        // supplied by the control.
        Picasso.with(this)
                .load(imageUrl)
                .fit()
                .into(paperView.getLastMessageView(), control.onLoadImageCallbackRequested());
    }

    @Override
    public void loadImageAndShowPaperView(boolean success) {
        // The paper is shown even when loading failed; only on success is the friend's image
        // marked as loaded.
        if (success)
            paperView.onFriendsImageLoaded();

        paperView.show();
    }

    @Override
    public Envelope getNotificationEnvelope() {
        // Returns null when the activity was started without this extra.
        return (Envelope) getIntent().getSerializableExtra(NOTIFICATION_ENVELOPE);
    }

    @Override
    public void startSendingAnimation() {
        sendingAnimator.startSendingAnimations();
    }

    @Override
    public void tryStartMessageSentAnimation() {
        sendingAnimator.tryStartMessageSentAnimations();
    }

    @Override
    public void disappearPaper() {
        paperView.disappear();
    }

    @Override
    public void showPaperViewAfterFirstSendingAnimation() {
        // Does nothing unless the paper is fully hidden; otherwise reshowing is left to the
        // animator, which may defer it.
        if(paperView.isPaperFullyHidden())
            sendingAnimator.tryShowPaperView();
    }

    @Override
    public void dismissAddFriendDialog() {
        // Requires showAddFriendDialog to have run first, because the dialog is created lazily
        // there.
        addFriendDialog.dismiss();
    }

    @Override
    public void onAddContactClicked() {
        showAddFriendDialog();
    }

    @Override
    public void onProfileClicked() {
        startAnotherActivity(ProfileActivity.class);
    }

    @Override
    public void showAddFriendDialog() {
        // Built once and reused on later calls; its listener passes the entered nickname to the
        // control.
        if (addFriendDialog == null)
            addFriendDialog = AddFriendDialog.newInstance()
                    .setChoiceListener(new AddFriendDialog.ChoiceListener() {
                        @Override
                        public void onPositiveButtonClick(String nickname) {
                            control.onAddFriendClicked(nickname);
                        }
                    });

        addFriendDialog.show(getFragmentManager(), "ADD_FRIEND_DIALOG");
    }

    @Override
    public void showMessageSentInfo() {
        showText(getString(R.string.message_sent));
    }

    @Override
    public void showImageLoadingError() {
        showText(getString(R.string.image_loading_error));
    }

    @Override
    public void showMessageSendingError() {
        showText(getString(R.string.sending_message_error));
    }

    @Override
    public void showNoSuchUserError() {
        showText(getString(R.string.no_such_user_error));
    }

    @Override
    public void showFriendsAlreadyError() {
        showText(getString(R.string.friends_already_error));
    }

    // Plays the paper-to-ball and throw-away animations while a message is being sent.
    private class SendingAnimator implements PaperViewFullyShownListener {

        private Context context;
        private Animation paperFadeOutAnim;
        private AnimationSet paperBallAnim;

        private Animation throwAwayAnim;

        /**
         * isBallFadeInAnimFinished becomes true when the ball fade-in ends and is reset at its
         * start and after the throw-away; the two should flags store requests made before that
         * point.
         */
        private boolean isBallFadeInAnimFinished, shouldStartThrowAwayAnim, shouldShowPaperView;
        private PaperViewClickabilityChanger clickabilityChanger;

        public SendingAnimator(Context context) {
            this.context = context;
            initAnimations();
        }

        /**
         * Disables paper clicks for the whole sequence, then fades the paper out while the ball
         * rotates and fades in.
         */
        public void startSendingAnimations() {
            clickabilityChanger.onAnimationStarted();
            paperView.startAnimation(paperFadeOutAnim);
            bigPaperBall.startAnimation(paperBallAnim);
        }

        /**
         * For example, if sending finishes while the ball is still fading in, the flag is set and
         * the fade-in end listener starts the throw-away.
         */
        public void tryStartMessageSentAnimations() {
            if (isBallFadeInAnimFinished) {
                startThrowAwayAnim();
            } else {
                shouldStartThrowAwayAnim = true;
            }
        }

        /**
         * Same deferral as above, for showing the paper again.
         */
        public void tryShowPaperView() {
            if (isBallFadeInAnimFinished) {
                paperView.show();
            } else {
                shouldShowPaperView = true;
            }
        }

        private void initAnimations() {

            paperFadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.scale_down_fade_out);

            // false means each child animation keeps its own interpolator.
            paperBallAnim = new AnimationSet(false);
            Animation rotationAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
            Animation ballFadeInAnim = AnimationUtils.loadAnimation(context, R.anim.scale_down_fade_in);
            // The listener is on the fade-in child rather than the set, so its end marks the point
            // when deferred requests may run.
            ballFadeInAnim.setAnimationListener(new DefaultAnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    bigPaperBall.setVisibility(View.VISIBLE);
                    isBallFadeInAnimFinished = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isBallFadeInAnimFinished = true;

                    // When both requests are pending, the throw-away wins and the paper is not
                    // reshown.
                    if (shouldStartThrowAwayAnim) {
                        startThrowAwayAnim();
                    } else if (shouldShowPaperView) {
                        paperView.show();
                    }
                }
            });

            paperBallAnim.addAnimation(rotationAnim);
            paperBallAnim.addAnimation(ballFadeInAnim);

            throwAwayAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_away);
            throwAwayAnim.setAnimationListener(new DefaultAnimationListener() {
                // Resets all three flags so the next send starts clean, then re-enables clicks
                // that startSendingAnimations disabled.
                @Override
                public void onAnimationEnd(Animation animation) {
                    paperView.disappear();
                    hideBigPaperBall();
                    isBallFadeInAnimFinished = false;
                    shouldStartThrowAwayAnim = false;
                    shouldShowPaperView = false;
                    clickabilityChanger.onAnimationEnded();
                }
            });
        }

        private void startThrowAwayAnim() {
            bigPaperBall.startAnimation(throwAwayAnim);
        }

        private void hideBigPaperBall() {
            // Stops any running ball animation before hiding the view, so it cannot keep drawing.
            bigPaperBall.clearAnimation();
            bigPaperBall.setVisibility(View.GONE);
        }

        @Override
        public void onFullyShown() {
            hideBigPaperBall();
        }

        /**
         * Must be called before startSendingAnimations, which uses the changer; initializeUI sets
         * it right after creating the animator.
         */
        public void setClickabilityChanger(PaperViewClickabilityChanger clickabilityChanger) {
            this.clickabilityChanger = clickabilityChanger;
        }
    }

}
