/*
 * Stand-in for the JVerification one-step login SDK (a sign-in service, not rebuilt here): the answer of loginAuth, with the token on success.
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
