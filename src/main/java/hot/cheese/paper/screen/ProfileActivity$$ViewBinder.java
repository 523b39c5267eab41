/*
 * Looks up each of ProfileActivity's annotated views in the given source by resource id and stores
 * it in the matching target field, then sets those fields back to null on unbind. Fields declared
 * as plain View are assigned directly. Typed fields (TextView, DrawingView, ImageView,
 * ImageButton) go through castView. The quoted descriptions only name the field in the error
 * raised when a view is missing or has the wrong type.
 */
package hot.cheese.paper.screen;

import android.view.View;

import butterknife.ButterKnife;

import hot.cheese.paper.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field, if the layout lacks the id, so all sixteen views
   * must exist in the bound layout. The lookup order only decides which missing view is reported
   * first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'back'");
    target.back = view;
    // The stats spinner comes from the shared progress_view id, and the activity later hands it to
    // its inherited progress field.
    view = finder.findRequiredView(source, R.id.progress_view, "field 'statsProgressView'");
    target.statsProgressView = view;
    view = finder.findRequiredView(source, R.id.avatar_progress_view, "field 'avatarProgressView'");
    target.avatarProgressView = view;
    view = finder.findRequiredView(source, R.id.drawing_glass, "field 'avatarDrawingGlass'");
    target.avatarDrawingGlass = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'drawingView'");
    target.drawingView = finder.castView(view, R.id.avatar, "field 'drawingView'");
    view = finder.findRequiredView(source, R.id.previous_avatar, "field 'previousAvatarView'");
    target.previousAvatarView = finder.castView(view, R.id.previous_avatar, "field 'previousAvatarView'");
    view = finder.findRequiredView(source, R.id.edit_avatar, "field 'editAvatarButton'");
    target.editAvatarButton = finder.castView(view, R.id.edit_avatar, "field 'editAvatarButton'");
    view = finder.findRequiredView(source, R.id.restore, "field 'restoreImage'");
    target.restoreImage = view;
    view = finder.findRequiredView(source, R.id.clear_all, "field 'clearWholeImage'");
    target.clearWholeImage = view;
    view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
    target.logout = view;
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = view;
    view = finder.findRequiredView(source, R.id.recommend_app, "field 'recommend'");
    target.recommend = view;
    view = finder.findRequiredView(source, R.id.sent_count, "field 'msgsSent'");
    target.msgsSent = finder.castView(view, R.id.sent_count, "field 'msgsSent'");
    view = finder.findRequiredView(source, R.id.received_count, "field 'msgsReceived'");
    target.msgsReceived = finder.castView(view, R.id.received_count, "field 'msgsReceived'");
    view = finder.findRequiredView(source, R.id.total_length, "field 'drawnLength'");
    target.drawnLength = finder.castView(view, R.id.total_length, "field 'drawnLength'");
  }

  /**
   * Clears the same sixteen fields that bind set, so the activity stops holding its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.nick = null;
    target.back = null;
    target.statsProgressView = null;
    target.avatarProgressView = null;
    target.avatarDrawingGlass = null;
    target.drawingView = null;
    target.previousAvatarView = null;
    target.editAvatarButton = null;
    target.restoreImage = null;
    target.clearWholeImage = null;
    target.logout = null;
    target.settings = null;
    target.recommend = null;
    target.msgsSent = null;
    target.msgsReceived = null;
    target.drawnLength = null;
  }
}
