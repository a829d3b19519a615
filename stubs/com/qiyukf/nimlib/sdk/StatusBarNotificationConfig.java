/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here): how new messages are notified in the status bar; the defaults.
 */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
