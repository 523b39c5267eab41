/*
 * Fills SettingsActivity's four text inputs, three buttons and progress view from the source by
 * id, and sets them to null on unbind. Every view is required, so if the layout lacks any of these
 * ids, bind throws with the quoted field description.
 */
package hot.cheese.paper.screen;

import android.view.View;

import butterknife.ButterKnife;

import hot.cheese.paper.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids email1, password1 and password2 differ from the field names. The descriptions use
    // the field names, and those are what an error reports.
    view = finder.findRequiredView(source, R.id.email1, "field 'email'");
    target.email = finder.castView(view, R.id.email1, "field 'email'");
    view = finder.findRequiredView(source, R.id.password1, "field 'password'");
    target.password = finder.castView(view, R.id.password1, "field 'password'");
    view = finder.findRequiredView(source, R.id.password2, "field 'passwordConf'");
    target.passwordConf = finder.castView(view, R.id.password2, "field 'passwordConf'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.email_button, "field 'emailButton'");
    target.emailButton = finder.castView(view, R.id.email_button, "field 'emailButton'");
    view = finder.findRequiredView(source, R.id.password_button, "field 'passwordButton'");
    target.passwordButton = finder.castView(view, R.id.password_button, "field 'passwordButton'");
    view = finder.findRequiredView(source, R.id.nickname_button, "field 'nicknameButton'");
    target.nicknameButton = finder.castView(view, R.id.nickname_button, "field 'nicknameButton'");
    // This fills the activity's own progressView field, not the inherited one; initializeUI copies
    // it across.
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
  }

  /**
   * Clears exactly the eight fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.email = null;
    target.password = null;
    target.passwordConf = null;
    target.nickname = null;
    target.emailButton = null;
    target.passwordButton = null;
    target.nicknameButton = null;
    target.progressView = null;
  }
}
