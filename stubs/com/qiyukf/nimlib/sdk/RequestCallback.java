/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here): the answer of a request.
 */
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
