/*
 * String IDs that name an event in both directions: the game passes one to
 * UnityInterface.CallNative, Event.Dispatch gives it to the first handler whose isTriggered
 * accepts it, and replies to the game carry an ID under "eventID".
 */
package com.nativecall;

/**
 * The IDs of the events that pass between the game and Java.
 */
public class EventID {
    public static final String EVENT_ALIPAY_PAY = "EVENT_ALIPAY_PAY";

    /**
     * WeChatAPI accepts exactly these three and later replies under the same ID.
     */
    public static final String EVENT_WX_LOGIN = "EVENT_WX_LOGIN";
    public static final String EVENT_WX_PAY = "EVENT_WX_PAY";
    public static final String EVENT_WX_MINI_PROGRAM = "EVENT_WX_MINI_PROGRAM";

    public static final String EVENT_JG_INIT = "EVENT_JG_INIT";
    public static final String EVENT_LOGIN_ONE_STEP = "EVENT_LOGIN_ONE_STEP";

    public static final String EVENT_QIYU_OPEN_UI = "EVENT_QIYU_OPEN_UI";
    public static final String EVENT_QIYU_SET_USERINFO = "EVENT_QIYU_SET_USERINFO";
    public static final String EVENT_QIYU_LOGOUT = "EVENT_QIYU_LOGOUT";

    public static final String EVENT_HS_INIT = "EVENT_HS_INIT";
    public static final String EVENT_HS_SET_USER_ID = "EVENT_HS_SET_USER_ID";
    public static final String EVENT_HS_SEND_EVENT = "EVENT_HS_SEND_EVENT";
}
