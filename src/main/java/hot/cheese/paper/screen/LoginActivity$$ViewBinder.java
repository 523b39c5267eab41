/*
 * Looks up the login screen's views by id, stores them in LoginActivity's fields and wires the
 * login and sign-up buttons to its handlers; unbind clears the fields again.
 */
package hot.cheese.paper.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hot.cheese.paper.R;

/**
 * Binds LoginActivity's fields and its two click handlers by view id.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id; the string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    // progressView is BaseActivity's field, so this gives its progress methods their view.
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap sends one
    // login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onSignUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.email = null;
    target.password = null;
    target.progressView = null;
  }
}
