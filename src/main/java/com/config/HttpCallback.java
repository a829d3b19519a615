package com.config;

/**
 * The answer of an HTTP request, given on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(String url, T data);

    void onFailure(String error);
}
