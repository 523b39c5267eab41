package hot.cheese.control.rest;

import hot.cheese.control.uicontrol.LoadingUI;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Abstract class, wraps {@link retrofit.Callback} retrofit interface, and its callbacks.
 */
public abstract class RequestCallback<T> implements Callback<T> {
    /**
     * Must be non-null when the progress view is used or the default error handlers run.
     */
    private LoadingUI ui;
    private boolean shouldUseProgressView = true;

    /**
     * Default constructor
     * @param ui instance of {@link LoadingUI}
     */
    public RequestCallback(LoadingUI ui) {
        this.ui = ui;
    }

    /**
     * Overloaded constructor
     * @param ui instance of {@link LoadingUI}
     * @param shouldUseProgressView boolean value. If true, use progress loading view, pass false to
     *                              use own way to show loader, or omit loader.
     */
    public RequestCallback(LoadingUI ui, boolean shouldUseProgressView) {
        this.ui = ui;
        this.shouldUseProgressView = shouldUseProgressView;
    }

    /**
     * A 401 goes to onAuthErrorOccurred instead of onErrorOccurred. Every branch then tries to
     * hide the progress view, and it does so only after the callbacks have run.
     */
    @Override
    public final void onResponse(Response<T> response, Retrofit retrofit) {
        if (response.isSuccess()) {
            onSuccess(response.body(), response);
        } else {
            // getCode() returns an Integer, which is unboxed here, so the comparison is by number.
            if (HttpStatus.UNAUTHORIZED.getCode() == response.code()) {
                onAuthErrorOccurred();
            } else {
                onErrorOccurred(HttpStatus.getStatusByCode(response.code()));
            }
        }
        tryHideProgressView(response.isSuccess());
    }

    /**
     * try to hide loading progress view
     * @param success boolean value, wrapping success or failure of request
     */
    protected void tryHideProgressView(boolean success) {
        if (shouldUseProgressView) {
            ui.hideProgressView();
        }
    }

    /**
     * Triggered when successful request was sent and successfully retrieved some data
     *
     * @param data retrieved data
     * @param response {@link Response} object
     */
    public abstract void onSuccess(T data, Response response);

    /**
     * Triggered when http error occurred
     *
     * @param status {@link HttpStatus} code
     */
    public abstract void onErrorOccurred(HttpStatus status);

    /**
     * An IOException counts as a network failure. Any other throwable, including conversion
     * errors, is treated as a generic error.
     */
    @Override
    public final void onFailure(Throwable t) {
        if (t instanceof IOException) {
            onNetworkErrorOccurred();
        } else {
            onGenericErrorOccurred();
        }
        tryHideProgressView(false);
    }

    /**
     * Triggered when http authentication error occurred
     */
    protected void onAuthErrorOccurred() {
        ui.onAuthErrorOccurred();
    }

    /**
     * Triggered when network error occurred
     */
    protected void onNetworkErrorOccurred() {
        ui.onNetworkErrorOccurred();
    }

    /**
     * Triggered when some other error occurred
     */
    protected void onGenericErrorOccurred() {
        ui.onGenericErrorOccurred();
    }

}
