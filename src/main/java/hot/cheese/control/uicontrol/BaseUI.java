package hot.cheese.control.uicontrol;

/**
 * What every screen offers its control. The glass view blocks touches while it is shown.
 */
public interface BaseUI extends LoadingUI {
    void showGlassView();
    void hideGlassView();
}
