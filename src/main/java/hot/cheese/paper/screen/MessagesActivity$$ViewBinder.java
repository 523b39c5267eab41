/*
 * Binds six views from a MessagesActivity layout to the activity's package-visible fields by id,
 * and clears them again. bind looks each id up with findRequiredView, whose description string
 * names the field in its error message, then uses castView to convert it to the field's declared
 * type. unbind nulls the same six fields so the activity no longer holds its views.
 */
package hot.cheese.paper.screen;

import android.view.View;

import butterknife.ButterKnife;

import hot.cheese.paper.R;

public class MessagesActivity$$ViewBinder<T extends MessagesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paper_view, "field 'paperView'");
    target.paperView = finder.castView(view, R.id.paper_view, "field 'paperView'");
    view = finder.findRequiredView(source, R.id.envelopes, "field 'contactsListView'");
    target.contactsListView = finder.castView(view, R.id.envelopes, "field 'contactsListView'");
    view = finder.findRequiredView(source, R.id.envelopes_refresh, "field 'contactsRefresh'");
    target.contactsRefresh = finder.castView(view, R.id.envelopes_refresh, "field 'contactsRefresh'");
    view = finder.findRequiredView(source, R.id.paper_ball, "field 'bigPaperBall'");
    target.bigPaperBall = finder.castView(view, R.id.paper_ball, "field 'bigPaperBall'");
    view = finder.findRequiredView(source, R.id.glass_view, "field 'glassView'");
    // These two fields are plain View, so castView is not needed.
    target.glassView = view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
  }

  /**
   * Clears exactly the fields that bind assigned, and in the same order.
   */
  @Override public void unbind(T target) {
    target.paperView = null;
    target.contactsListView = null;
    target.contactsRefresh = null;
    target.bigPaperBall = null;
    target.glassView = null;
    target.progressView = null;
  }
}
