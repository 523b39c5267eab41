/*
 * ButterKnife binder for PaperView. bind finds the required R.id.paper_menu view under source,
 * casts it and stores it in paperMenuView; a missing view makes the lookup fail. unbind clears the
 * field.
 */
package hot.cheese.paper.view;

import android.view.View;

import butterknife.ButterKnife;

import hot.cheese.paper.R;

public class PaperView$$ViewBinder<T extends PaperView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paper_menu, "field 'paperMenuView'");
    target.paperMenuView = finder.castView(view, R.id.paper_menu, "field 'paperMenuView'");
  }

  @Override public void unbind(T target) {
    target.paperMenuView = null;
  }
}
