package hot.cheese.paper.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hot.cheese.paper.R;
import hot.cheese.paper.view.dialog.BaseDialogFragment;

/**
 * This class represents a dialog that allows a user to add a new friend.
 * 
 */
public class AddFriendDialog extends BaseDialogFragment {

    /**
     * The listener that provides all the user choices this class observes.
     * 
     */
    public interface ChoiceListener {

        /**
         * This method is called when the positive choice has been performed.
         * 
         * @param editTextInput
         *            The text typed into the edit text view.
         */
        public void onPositiveButtonClick(final String editTextInput);
    }

    /**
     * Must be set through setChoiceListener before OK is clicked, because it is used without a
     * null check.
     */
    private ChoiceListener choiceListener;
    private Button okButton;
    private Button cancelButton;
    private TextView titleTextView;

    private EditText editText;

    /**
     * @return An initialized instance of this dialog fragment that can be used immediately.
     */
    public static AddFriendDialog newInstance() {
        return new AddFriendDialog();
    }

    /**
     * Used to configure this dialog.
     * 
     * @param choiceListener
     *            The listener that will be informed about user choices which occurred in this dialog.
     * @return this instance for method chaining.
     */
    public AddFriendDialog setChoiceListener(final ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        return this;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View setUpView(final LayoutInflater inflater) {
        // Back presses and outside taps do not close the dialog. Only the cancel button (dismiss)
        // or the listener can close it.
        setCancelable(false);

        // Inflated without a root because the dialog supplies the parent window. The lint
        // suppression covers this.
        final View view = inflater.inflate(R.layout.add_friend_dialog, null);
        okButton = view.findViewById(R.id.dialog_primaryButton);
        cancelButton = view.findViewById(R.id.dialog_secondaryButton);
        titleTextView = view.findViewById(R.id.dialog_titleTextView);
        editText = view.findViewById(R.id.friend);

        setUpListeners();

        // Requests that the keyboard appears with the dialog, so the friend field can be typed
        // into at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return view;
    }

    private void setUpListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // OK does not dismiss the dialog, so closing it is left to the listener. The text
                // is passed as typed, even when empty.
                choiceListener.onPositiveButtonClick(editText.getText().toString());

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is cleared after dismissing, so an instance shown again starts empty.
        editText.setText("");
    }
}
