/*
 * Shows one envelope as a list row with two children. The main view holds the avatar, nickname,
 * unread alert and seen marker, and the menu holds the cancel, delete and block buttons. Swiping
 * left from the main view, handled by AnimatedViewFlipper, opens the menu and kicks the three
 * buttons. Cancel and delete flip back to the main view. Clicks reach the EnvelopeViewListener
 * only when no flip animation is running. loadData binds an Envelope to views that are already
 * built.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import hot.cheese.domain.Envelope;
import hot.cheese.paper.R;
import hot.cheese.paper.util.DensityUtility;
import hot.cheese.paper.util.RandomUtil;

/**
 * This class represents the view of an Envelope listed in your or another devices contacts.
 * 
 */
public class EnvelopeView extends AnimatedViewFlipper implements ListViewAdapter.LoadableView<Envelope> {

    /**
     * Bound in degrees, passed to RandomUtil.getInt, for the alert rotation set when the views are
     * built.
     */
    private static final int ROTATION = 12;

    private EnvelopeViewListener envelopeViewListener;

    private KickedHandwrittenButton cancel, delete, block;
    private RelativeLayout contact_main;
    private LinearLayout contact_menu;
    private ImageView avatar;
    private TextView username;
    private View alert;
    private ImageView seenByFriend;

    private Envelope envelope;

    public EnvelopeView(final Context context, final EnvelopeViewListener envelopeViewListener) {
        super(context);
        this.envelopeViewListener = envelopeViewListener;
        setUpViews(context);
    }

    /**
     * @return the envelope this view represents.
     */
    public Envelope getEnvelope() {
        return envelope;
    }

    /**
     * Shows that the user has a new, unread message.
     */
    public void showNewMessageAlert() {
        alert.setVisibility(VISIBLE);
    }

    /**
     * Hides that the user has a new message.
     */
    public void hideNewMessageAlert() {
        alert.setVisibility(GONE);
        // Each time the alert is hidden, it gets a new rotation from RandomUtil.getInt with bounds
        // -10 and 10, so it may look different when shown again.
        alert.setRotation(RandomUtil.getInt(-10, 10));
    }

    private void setUpViews(final Context context) {
        contact_main = (RelativeLayout) inflate(context, R.layout.view_contact_main, null);
        contact_menu = (LinearLayout) inflate(context, R.layout.view_contact_menu, null);

        cancel = contact_menu.findViewById(R.id.cancel);
        delete = contact_menu.findViewById(R.id.delete);
        block = contact_menu.findViewById(R.id.block);
        avatar = contact_main.findViewById(R.id.avatar);
        username = contact_main.findViewById(R.id.nick);
        alert = contact_main.findViewById(R.id.alert);
        seenByFriend = contact_main.findViewById(R.id.seen_by_friend);

        contact_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Clicks while a flip animation runs are ignored, the same as for the menu buttons
                // below.
                if (isAnimationNotInProgress()) {
                    hideNewMessageAlert();
                    envelopeViewListener.onEnvelopeViewClicked(EnvelopeView.this, envelope);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (isAnimationNotInProgress()) {
                    showNext();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (isAnimationNotInProgress()) {
                    envelopeViewListener.onDeleteClicked(EnvelopeView.this.envelope);
                    showNext();
                }
            }
        });

        // Unlike delete, block tells the listener but leaves the menu showing.
        block.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (isAnimationNotInProgress()) {
                    envelopeViewListener.onBlockClicked(EnvelopeView.this.envelope);

                }
            }
        });

        // The order matters: contact_main becomes child 0 and contact_menu child 1, and the swipe
        // rules in AnimatedViewFlipper rely on this.
        addView(contact_main);
        addView(contact_menu);

        // AbsListView.LayoutParams are used because this view is placed as a list row. The height
        // is 110 dp converted to pixels.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtility.convertDpToPx(110));
        setLayoutParams(params);

        alert.setRotation(RandomUtil.getInt(-ROTATION, ROTATION));
    }

    private void setSeenByFriend(final Boolean seen) {
        // null means the seen state is unknown and clears the image. true and false pick the seen
        // and seen_not drawables.
        if (seen == null) {
            seenByFriend.setImageBitmap(null);
        } else if (seen) {
            seenByFriend.setImageDrawable(getResources().getDrawable(R.drawable.seen));
        } else {
            seenByFriend.setImageDrawable(getResources().getDrawable(R.drawable.seen_not));
        }
    }

    @Override
    public void loadData(Envelope envelope) {
        this.envelope = envelope;

        // The avatar thumbnail loads through Picasso and is resized to fit the ImageView.
        Picasso.with(getContext()).load(envelope.getSender().getAvatarUrl_thumb()).fit().into(avatar);
        username.setText(envelope.getNickname());

        // Every load sets the alert either way, so a view rebound to another envelope does not
        // keep the previous alert state.
        if (envelope.seenByMe()) {
            hideNewMessageAlert();
        } else {
            showNewMessageAlert();
        }

        setSeenByFriend(envelope.seenByFriend());
    }

    @Override
    protected void onShowingMenuStarted() {
        // AnimatedViewFlipper calls this as the menu's in animation starts.
        cancel.kick();
        delete.kick();
        block.kick();
    }
}
