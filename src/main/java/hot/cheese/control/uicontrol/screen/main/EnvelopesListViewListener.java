package hot.cheese.control.uicontrol.screen.main;

import hot.cheese.domain.Envelope;

/**
 * What a user does to an envelope in the list.
 */
public interface EnvelopesListViewListener {
    void onEnvelopeViewClicked(Envelope envelope);
    void onDeleteUserClicked(Envelope envelope);
    void onBlockUserClicked(Envelope envelope);
}
