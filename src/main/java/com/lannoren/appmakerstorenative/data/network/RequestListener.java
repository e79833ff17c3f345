package com.lannoren.appmakerstorenative.data.network;

/**
 * Gets a request's result or failure on the main thread.
 */
public interface RequestListener<T> {
    void onRequestFailure(Throwable error);

    void onRequestSuccess(T result);
}
