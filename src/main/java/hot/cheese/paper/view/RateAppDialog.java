/*
 * Non-cancelable dialog that asks the user to rate the app. setUpView inflates three buttons,
 * colours the rate-now one, and forwards each click to a ChoiceListener. The handlers call the
 * listener directly, so it must be set before a button is pressed, for example by chaining
 * newInstance().setChoiceListener(listener).
 */
package hot.cheese.paper.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import hot.cheese.paper.R;
import hot.cheese.paper.view.dialog.BaseDialogFragment;

public class RateAppDialog extends BaseDialogFragment {

	private Button rateNowButton;
	private Button laterButton;
	private Button neverButton;

	private ChoiceListener choiceListener;

	@Override
	@SuppressLint("InflateParams")
	protected View setUpView(LayoutInflater inflater) {
		// Not cancelable, so the back key and touches outside do not dismiss the dialog, and the
		// user has to pick one of the three buttons.
		setCancelable(false);
		// Inflated with a null parent because the dialog provides the container; the lint
		// suppression above covers this.
		View view = inflater.inflate(R.layout.rate_app_dialog, null);
		rateNowButton = view.findViewById(R.id.rate_now);
		laterButton = view.findViewById(R.id.later);
		neverButton = view.findViewById(R.id.never);
		rateNowButton
				.setTextColor(getResources().getColor(R.color.rate_now));
		setUpListeners();
		return view;
	}

	/**
	 * Returns this so it can be chained after newInstance().
	 */
	public RateAppDialog setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
		return this;
	}

	public static RateAppDialog newInstance() {
		return new RateAppDialog();
	}

	private void setUpListeners() {
		rateNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceListener.onRateNowButtonClick();
			}
		});

		neverButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceListener.onNeverButtonClick();
			}
		});

		laterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choiceListener.onLaterButtonClick();
			}
		});
	}

	public interface ChoiceListener {
		public void onRateNowButtonClick();

		public void onLaterButtonClick();

		public void onNeverButtonClick();
	}

}
