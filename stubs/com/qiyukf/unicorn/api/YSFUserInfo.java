/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here): the user the service talks to; data is a JSON array of the user's fields.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
