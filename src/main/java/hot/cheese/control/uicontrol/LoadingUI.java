package hot.cheese.control.uicontrol;

/**
 * What a screen shows while a request runs, and its reactions to a request's failures.
 */
public interface LoadingUI {
    void showProgressView();
    void hideProgressView();
    void onAuthErrorOccurred();
    void onNetworkErrorOccurred();
    void onGenericErrorOccurred();
}
