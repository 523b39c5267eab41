/*
 * Shows the signed-in user's nickname and message and drawing statistics, along with an avatar
 * that can be redrawn and uploaded. The activity acts as the ProfileUI for a ProfileControl. Click
 * listeners forward the logout, recommend, rate-dialog and avatar-send actions to the control, and
 * the control calls back into the UI methods to fill in user data, toggle spinners, show messages
 * or leave the screen. The inner AvatarEditor keeps the last loaded avatar bitmap so it can be
 * restored or merged with new strokes. All views come from ButterKnife binding in setUpView, so
 * initializeUI and everything after it rely on those fields being set.
 */
package hot.cheese.paper.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import hot.cheese.androiduicontrol.StatefulUIControl;
import hot.cheese.control.uicontrol.screen.profile.ProfileControl;
import hot.cheese.control.uicontrol.screen.profile.ProfileUI;
import hot.cheese.domain.User;
import hot.cheese.paper.R;
import hot.cheese.paper.context.BaseActivity;
import hot.cheese.paper.util.BitmapUtil;
import hot.cheese.paper.util.PlayStoreUtil;
import hot.cheese.paper.view.DrawingView;
import hot.cheese.paper.view.RateAppDialog;

public class ProfileActivity extends BaseActivity implements ProfileUI {

    @Bind(R.id.nick)
    TextView nick;
    @Bind(R.id.back_button)
    View back;
    @Bind(R.id.progress_view)
    View statsProgressView;
    @Bind(R.id.avatar_progress_view)
    View avatarProgressView;
    @Bind(R.id.drawing_glass)
    View avatarDrawingGlass;
    @Bind(R.id.avatar)
    DrawingView drawingView;
    @Bind(R.id.previous_avatar)
    ImageView previousAvatarView;
    @Bind(R.id.edit_avatar)
    ImageButton editAvatarButton;
    @Bind(R.id.restore)
    View restoreImage;
    @Bind(R.id.clear_all)
    View clearWholeImage;
    @Bind(R.id.logout)
    View logout;
    @Bind(R.id.settings)
    View settings;
    @Bind(R.id.recommend_app)
    View recommend;
    @Bind(R.id.sent_count)
    TextView msgsSent;
    @Bind(R.id.received_count)
    TextView msgsReceived;
    @Bind(R.id.total_length)
    TextView drawnLength;

    /**
     * Created in setUpControl and used by every listener, and also passed to Picasso as its load
     * callback.
     */
    private ProfileControl control;
    private AvatarEditor avatarEditor;
    private RateAppDialog rateAppDialog;

    @Override
    protected void setUpView() {
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
    }

    @Override
    protected StatefulUIControl setUpControl() {
        control = new ProfileControl(this);
        return control;
    }

    @Override
    protected void initializeUI() {
        // There is no progressView field declared here, so this fills the inherited one with the
        // stats spinner. The avatar has its own spinner, which is toggled separately.
        progressView = statsProgressView;
        setUpBackButton(back);
        editAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the glass view is visible the avatar is in view mode. The first click
                // hides the glass, swaps the icon to the send drawable and reveals restore and
                // clear. A later click, with the glass gone, sends the composed avatar. Only
                // showAvatarUpdatedMsg_andHideEditButtons brings the glass back.
                if (avatarDrawingGlass.getVisibility() == View.VISIBLE) {
                    avatarDrawingGlass.setVisibility(View.GONE);
                    editAvatarButton.setImageDrawable(getResources().getDrawable(R.drawable.paper_menu_send));
                    restoreImage.setVisibility(View.VISIBLE);
                    clearWholeImage.setVisibility(View.VISIBLE);
                } else {
                    control.onSendAvatarClicked(avatarEditor.getFinalAvatar());
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onLogoutClicked();
            }
        });
        // This must come after ButterKnife.bind, because the editor's constructor wires
        // restoreImage and clearWholeImage and sets the stroke width on drawingView.
        avatarEditor = new AvatarEditor();
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnotherActivity(SettingsActivity.class);
            }
        });
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onRecommendClicked();
            }
        });
    }

    @Override
    public void loadUserInfo(User user) {
        nick.setText(user.getNickname());
        final String avatarUrl = user.getAvatarUrl_original();
        // A null or empty URL skips the download, so the avatar spinner is not shown and no
        // previous bitmap gets recorded.
        if (avatarUrl != null && !avatarUrl.equals("")) {
            showAvatarProgressView();
            // Picasso reports success or failure of the download into previousAvatarView to
            // control, which serves as its callback.
            Picasso.with(this).load(avatarUrl).into(previousAvatarView, control);
        }
        msgsSent.setText(getString(R.string.sent_msgs_count, user.getMessagesSent()));
        msgsReceived.setText(getString(R.string.received_msgs_count, user.getMessagesReceived()));
        // The stored length is divided by ten before formatting, so 250 is shown as 25.
        drawnLength.setText(getString(R.string.drawn_length, user.getDrawnLength() / 10));
    }

    @Override
    public void onPreviousAvatarLoaded() {
        avatarEditor.onPreviousAvatarLoaded();
    }

    @Override
    public void finishAndOpenStartUpActivity() {
        startActivityAndFinish(StartUpActivity.class);
    }

    @Override
    public void showAvatarUpdatedMsg_andHideEditButtons() {
        avatarDrawingGlass.setVisibility(View.VISIBLE);
        editAvatarButton.setImageDrawable(getResources().getDrawable(R.drawable.edit));
        restoreImage.setVisibility(View.GONE);
        clearWholeImage.setVisibility(View.GONE);
        showText(getString(R.string.avatar_updated));
    }

    @Override
    public void hideAvatarProgressView() {
        avatarProgressView.setVisibility(View.GONE);
    }

    @Override
    public void showAvatarProgressView() {
        avatarProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showShareOptions(String nickname) {
        String shareBody = getString(R.string.recommend_body, nickname);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.recommend_subject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.recommend_title)));
    }

    @Override
    public void showRateAppDialog() {
        // Only the first call builds the dialog and attaches the listener that forwards its three
        // buttons to the control. Later calls show the same instance again.
        if (rateAppDialog == null) {
            rateAppDialog = new RateAppDialog();
            rateAppDialog.setChoiceListener(new RateAppDialog.ChoiceListener() {
                @Override
                public void onRateNowButtonClick() {
                    control.onRateNowButtonClick();
                }

                @Override
                public void onLaterButtonClick() {
                    control.onLaterButtonClick();
                }

                @Override
                public void onNeverButtonClick() {
                    control.onNeverButtonClick();
                }
            });
        }
        rateAppDialog.show(getFragmentManager(), "RATE_APP_DIALOG");
    }

    @Override
    public void goToPlayStore() {
        PlayStoreUtil.goToPlayStore(this);
    }

    /**
     * Expects showRateAppDialog to have run before, because the field stays null until then.
     */
    @Override
    public void dismissRateAppDialog() {
        rateAppDialog.dismiss();
    }

    @Override
    public void showImageLoadingError() {
        showText(getString(R.string.image_loading_error));
    }

    private class AvatarEditor {

        /**
         * Both layers are scaled to this size in pixels when a previous avatar is merged with the
         * drawing.
         */
        private static final int FINAL_DRAWING_WIDTH = 400;
        private static final int FINAL_DRAWING_HEIGHT = 400;

        /**
         * Captured once Picasso has filled previousAvatarView, so that restore can put it back
         * after clearWholePaper removes it.
         */
        private Bitmap previousAvatarBitmap;

        public AvatarEditor() {
            initListeners();
            drawingView.setLineStrokeWidth(4f);
        }

        public void clearWholePaper() {
            drawingView.clearPaper();
            // With the bitmap removed, isPreviousAvatarVisible returns false, so the next send
            // uses the drawing alone.
            previousAvatarView.setImageBitmap(null);
        }

        public void restore() {
            drawingView.clearPaper();
            previousAvatarView.setImageBitmap(previousAvatarBitmap);
        }

        public void onPreviousAvatarLoaded() {
            previousAvatarBitmap = ((BitmapDrawable) previousAvatarView.getDrawable()).getBitmap();
        }

        public Bitmap getFinalAvatar() {
            Bitmap finalAvatar;
            // When a previous avatar is showing, the stored bitmap and the drawing are both scaled
            // to 400 by 400 and passed to BitmapUtil.overlay, old avatar first and strokes second.
            // Otherwise the drawing is returned at whatever size drawingView produces.
            if (isPreviousAvatarVisible()) {
                finalAvatar = BitmapUtil.overlay(Bitmap.createScaledBitmap(previousAvatarBitmap, FINAL_DRAWING_WIDTH, FINAL_DRAWING_HEIGHT, true),
                        Bitmap.createScaledBitmap(drawingView.getThePieceOfArt(), FINAL_DRAWING_WIDTH, FINAL_DRAWING_HEIGHT, true));
            } else {
                finalAvatar = drawingView.getThePieceOfArt();
            }
            return finalAvatar;
        }

        /**
         * Here "visible" means the image view holds a drawable with a bitmap, not the View
         * visibility flag. It becomes false after clearWholePaper and true again after restore
         * once a previous bitmap exists.
         */
        private boolean isPreviousAvatarVisible() {
            return (previousAvatarView.getDrawable() != null &&
                    ((BitmapDrawable) previousAvatarView.getDrawable()).getBitmap() != null);
        }

        private void initListeners() {
            restoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restore();
                }
            });
            clearWholeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearWholePaper();
                }
            });
        }
    }
}
