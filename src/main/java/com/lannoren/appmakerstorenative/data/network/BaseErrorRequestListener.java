/*
 * Sorts a request failure into one of two hooks that subclasses can override: a Retrofit network
 * error goes to onNoNetwork, and every other error goes to onRequestFailure(status, body). Each
 * default hook shows an error toast. onRequestFinished runs last with a flag telling success from
 * failure, so a screen can stop a spinner in one place.
 */
package com.lannoren.appmakerstorenative.data.network;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.utils.Toaster;

import retrofit.RetrofitError;

/**
 * Turns a failure into onNoNetwork() or onRequestFailure(status, error), each with a toast, and calls
 * onRequestFinished after success or failure.
 */
public abstract class BaseErrorRequestListener<T> implements RequestListener<T> {

    private final Context mContext;

    public BaseErrorRequestListener(Context context) {
        mContext = context;
    }

    @Override
    public void onRequestSuccess(T result) {
        onRequestFinished(true);
    }

    @Override
    public void onRequestFailure(Throwable error) {
        // Errors that are not from Retrofit, such as an exception thrown inside
        // loadDataFromNetwork, reach the last branch with status 0 and no body.
        RetrofitError retrofitError = error instanceof RetrofitError ? (RetrofitError) error : null;
        if (retrofitError != null && retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            onNoNetwork();
        } else if (retrofitError != null && retrofitError.getKind() == RetrofitError.Kind.HTTP) {
            ErrorResponse errorResponse = null;
            // When the body can't be read as an ErrorResponse, errorResponse stays null and the
            // toast falls back to the generic request-failed text.
            try {
                errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
            } catch (RuntimeException e) {
                // the body is no error message
            }
            onRequestFailure(retrofitError.getResponse().getStatus(), errorResponse);
        } else {
            onRequestFailure(0, null);
        }
        // Runs after the hook in every branch, so a subclass that overrides either hook still gets
        // onRequestFinished(false).
        onRequestFinished(false);
    }

    /**
     * An override that skips super drops the toast. A null context also skips it, so no message is
     * shown.
     */
    public void onRequestFailure(int statusCode, ErrorResponse errorResponse) {
        if (mContext != null) {
            Toaster.showError(mContext, errorResponse != null && errorResponse.getMessage() != null
                    ? errorResponse.getMessage() : mContext.getString(R.string.error_request_failed));
        }
    }

    public void onNoNetwork() {
        if (mContext != null) {
            Toaster.showError(mContext, R.string.error_no_network);
        }
    }

    public void onRequestFinished(boolean succeeded) {
    }
}
