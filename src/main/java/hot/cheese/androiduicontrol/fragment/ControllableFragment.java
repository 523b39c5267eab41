/*
 * Fragment base that inflates getLayoutId() and, in onViewCreated, builds a fresh
 * StatefulUIControl through setUpView, setUpControl, initializeUI and onControlCreate. It then
 * forwards start, resume, pause, stop and destroy to that control. A global layout listener on the
 * fragment's root view calls onLayoutFinished once. onCreate adds nothing, so the control is null
 * until the first view is created.
 */
package hot.cheese.androiduicontrol.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import hot.cheese.androiduicontrol.StatefulUIControl;

@TargetApi(13)
public abstract class ControllableFragment extends Fragment {

    private StatefulUIControl uiControl;

    private boolean layoutFinished;
    private boolean globalLayoutObserverRegistered;

    protected abstract StatefulUIControl setUpControl();

    protected abstract void setUpView();

    protected abstract int getLayoutId();

    /**
     * Hook run at most once, on the first global layout pass after the view is created.
     */
    protected void onLayoutFinished() {
    }

    public StatefulUIControl uiControl() {
        return uiControl;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is non-null here because onCreateView returned a view. The flag belongs to the
        // fragment instance, so a view recreated from the back stack gets no new listener and
        // onLayoutFinished does not run again.
        tryRegisterGlobalLayoutListener();

        // The lifecycle forwards below depend on this having run. onViewCreated comes before
        // onStart for a fragment that returns a view. A view made again (back stack) gets a new
        // control, so the old one is told of destroy first.
        setUpView();
        if (uiControl != null) {
            uiControl.onControlDestroy();
        }
        uiControl = setUpControl();
        initializeUI();
        uiControl.onControlCreate();
    }

    protected abstract void initializeUI();

    @Override
    public void onStart() {
        super.onStart();
        uiControl.onControlStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiControl.onControlResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiControl.onControlPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiControl.onControlStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reaches only the control from the latest onViewCreated; earlier ones were destroyed when
        // they were replaced.
        uiControl.onControlDestroy();
    }

    private void tryRegisterGlobalLayoutListener() {
        if (!globalLayoutObserverRegistered) {
            ViewTreeObserver observer = getView().getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Guards against repeat calls, since the listener stays registered for every
                    // later layout pass.
                    if (!layoutFinished) {
                        onLayoutFinished();
                        layoutFinished = true;
                    }
                }
            });
            globalLayoutObserverRegistered = true;
        }
    }
}
