/*
 * Dialog base that shows without a frame and builds its content view only from the subclass's
 * setUpView.
 */
package hot.cheese.paper.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment extends BugfixedDialogFragment {

    public BaseDialogFragment() {
        setStyle(STYLE_NO_FRAME, 0);
    }

    //You should override this to make your Dialog
    protected abstract View setUpView (LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Container and saved state are ignored; the subclass inflates everything.
        return setUpView(inflater);
    }
}
