/*
 * Stand-in for the JVerification one-step login SDK (a sign-in service, not rebuilt here): the events of the login page.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
