/*
 * Binds SignUpActivity's four inputs, back button and progress view by id. It also wires the
 * sign-up button straight to target.onClick without keeping a field for that button.
 */
package hot.cheese.paper.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hot.cheese.paper.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.password_confirmation, "field 'passwordConfirmation'");
    target.passwordConfirmation = finder.castView(view, R.id.password_confirmation, "field 'passwordConfirmation'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    target.backButton = view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    // The description names the method, so a missing sign_up_button is reported against onClick.
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onClick'");
    // This listener ignores further clicks until the main thread has run the re-enable it posts,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the six fields are set to null; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.email = null;
    target.nickname = null;
    target.password = null;
    target.passwordConfirmation = null;
    target.backButton = null;
    target.progressView = null;
  }
}
