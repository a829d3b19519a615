/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here): the options given to Unicorn.config.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
}
