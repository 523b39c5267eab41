package hot.cheese.paper.view;

import hot.cheese.domain.Envelope;

/**
 * Callbacks from EnvelopeView. Each is called only when no flip animation is running. After a
 * delete the row returns to the main view; after a block it does not.
 */
public interface EnvelopeViewListener {

    /**
     * This method is executed when the EnvelopeView the user clicked represents has been clicked.
     * 
     * @param envelopeView
     *            The envelope view.
     * @param envelope
     *            The envelope the envelope view represents.
     */
    void onEnvelopeViewClicked(EnvelopeView envelopeView, Envelope envelope);

    /**
     * This method is called when the user clicked on the "Delete" button of the EnvelopeView.
     * 
     * @param envelope
     *            The {@link hot.cheese.domain.Envelope} representing the user that should be deleted.
     */
    void onDeleteClicked(Envelope envelope);

    /**
     * This method is called when the user clicked on the "Block" button of the EnvelopeView.
     * 
     * @param envelope
     *            The {@link hot.cheese.domain.Envelope} representing the user that should be blocked.
     */
    void onBlockClicked(Envelope envelope);
}
