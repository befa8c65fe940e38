package com.ixvoro.grocery.utils.common;

/** The outcome of an asynchronous task: success, or an error message. */
public interface MyCallback {
    void onSuccess();

    void onError(String message);
}
