/*
 * Builds an EnvelopeView for each list row and acts as their listener, forwarding each click to an
 * EnvelopesListViewListener with just the Envelope. setListener must be called before the first
 * click, because every handler calls listener directly.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hot.cheese.control.uicontrol.screen.main.EnvelopesListViewListener;
import hot.cheese.domain.Envelope;
import hot.cheese.paper.R;

/**
 * This is the list adapter holding envelopes that are displayed in a list view. You can set an
 * {@link hot.cheese.control.uicontrol.screen.main.EnvelopesListViewListener} to receive information about user input directly as
 * {@link hot.cheese.domain.Envelope}.
 * 
 */
public class EnvelopesListViewAdapter extends ListViewAdapter<Envelope> implements EnvelopeViewListener {

    private EnvelopesListViewListener listener;
    private Animation shakeAnimation;

    public void setListener(final EnvelopesListViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(final Context context) {
        // Each view gets this adapter as its EnvelopeViewListener.
        return new EnvelopeView(context, this);
    }

    @Override
    public void onEnvelopeViewClicked(EnvelopeView envelopeView, Envelope envelope) {
        // Shakes the row and hides its alert before the outer listener is told.
        performClickBehaviour(envelopeView);
        listener.onEnvelopeViewClicked(envelope);
    }

    @Override
    public void onDeleteClicked(final Envelope envelope) {
        listener.onDeleteUserClicked(envelope);
    }

    @Override
    public void onBlockClicked(final Envelope envelope) {
        listener.onBlockUserClicked(envelope);
    }

    private void performClickBehaviour(final EnvelopeView view) {
        // The animation is loaded once, on the first click, and then shared by all rows.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
        }

        view.startAnimation(shakeAnimation);
        view.hideNewMessageAlert();
    }
}
