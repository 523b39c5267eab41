/*
 * Checks that ControllableActivity, ControllableFragmentActivity and ControllableFragment pass
 * their lifecycle to the StatefulUIControl they create. Robolectric controllers drive each
 * lifecycle step, and the test reads getUIState after each step. The two activity hosts also route
 * onBackPressed through onBackButtonPressed, and a press the control consumes keeps the activity
 * open. assertForwardedFrom holds the state sequence that the two activity tests share, starting
 * from a host that has only been created.
 */
package hot.cheese.androiduicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import hot.cheese.androiduicontrol.activity.ControllableActivity;
import hot.cheese.androiduicontrol.activity.ControllableFragmentActivity;
import hot.cheese.androiduicontrol.fragment.ControllableFragment;
import hot.cheese.paper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 20: hosts forward their lifecycle and back press to their control.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleForwardingTest {

    /**
     * A control that returns whatever consumeBack says and counts every back press, so a test can
     * tell whether a press reached it.
     */
    static class Control extends StatefulUIControl {
        boolean consumeBack;
        int backPresses;

        @Override
        public boolean onBackButtonPressed() {
            backPresses++;
            return consumeBack;
        }
    }

    /**
     * Empty overrides are enough here, because the tests check control states and never look at a
     * view.
     */
    public static class Host extends ControllableActivity {
        @Override
        protected StatefulUIControl setUpControl() {
            return new Control();
        }

        @Override
        protected void setUpView() {
        }
    }

    public static class FragmentHost extends ControllableFragmentActivity {
        @Override
        protected StatefulUIControl setUpControl() {
            return new Control();
        }

        @Override
        protected void setUpView() {
        }

        @Override
        protected void initializeUI() {
        }
    }

    public static class Screen extends ControllableFragment {
        @Override
        protected StatefulUIControl setUpControl() {
            return new Control();
        }

        @Override
        protected void setUpView() {
        }

        @Override
        protected int getLayoutId() {
            // Any layout from the app will do, since the fragment only needs one to inflate.
            return R.layout.rate_app_dialog;
        }

        @Override
        protected void initializeUI() {
        }
    }

    @Test
    public void activityForwardsLifecycleAndBack() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // setup() takes the activity through create, start and resume before back is pressed.
        Host host = controller.setup().get();
        Control control = (Control) host.uiControl();
        // While the control consumes back, the activity stays open. Once it no longer does, the
        // normal back handling finishes the activity, and a count of 2 shows both presses went
        // through the control.
        control.consumeBack = true;
        host.onBackPressed();
        assertFalse(host.isFinishing());
        control.consumeBack = false;
        host.onBackPressed();
        assertTrue(host.isFinishing());
        assertEquals(2, control.backPresses);

        // A new, only-created host is needed, because the first one is already finishing.
        controller = Robolectric.buildActivity(Host.class).create();
        assertForwardedFrom((Control) controller.get().uiControl(), controller);
    }

    private static void assertForwardedFrom(Control control, ActivityController<? extends Activity> controller) {
        // A created but not started host maps to STOPPED. Started but not resumed maps to PAUSED,
        // so PAUSED covers the gap between start and resume.
        assertEquals(UIState.STOPPED, control.getUIState());
        controller.start();
        assertEquals(UIState.PAUSED, control.getUIState());
        controller.resume();
        assertEquals(UIState.RESUMED, control.getUIState());
        // Pause and stop run together, and only the state after stop is checked.
        controller.pause().stop();
        assertEquals(UIState.STOPPED, control.getUIState());
        controller.destroy();
        assertEquals(UIState.DESTROYED, control.getUIState());
    }

    @Test
    public void fragmentActivityForwardsLifecycleAndBack() {
        // Only create runs, so back is pressed before start, and assertForwardedFrom can still
        // begin from STOPPED.
        ActivityController<FragmentHost> controller = Robolectric.buildActivity(FragmentHost.class).create();
        Control control = (Control) controller.get().uiControl();
        control.consumeBack = true;
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        assertForwardedFrom(control, controller);
    }

    @Test
    public void fragmentForwardsItsLifecycle() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Screen screen = new Screen();
        // commitNow attaches the fragment at once. The host is already resumed, so the fragment's
        // control should read RESUMED straight away.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        assertEquals(UIState.RESUMED, screen.uiControl().getUIState());
        // The fragment's control follows its host activity through stop and destroy.
        controller.pause().stop();
        assertEquals(UIState.STOPPED, screen.uiControl().getUIState());
        controller.destroy();
        assertEquals(UIState.DESTROYED, screen.uiControl().getUIState());
    }
}
