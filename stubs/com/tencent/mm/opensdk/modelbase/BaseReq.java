/*
 * Stand-in for the WeChat open SDK (a sign-in and billing service, not rebuilt here): a request
 * to the WeChat app.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
