/*
 * Stand-in for the JVerification one-step login SDK (a sign-in service, not rebuilt here): the answer of a request.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
