/*
 * Stand-in for the QiYu customer-service SDK (its chat server is not rebuilt here): the look of the service screen.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public int titleBarStyle;
    public boolean hideAudio;
}
