/*
 * Connects the ByteDance AppLog analytics SDK to the nativecall Event bus. The constructor
 * registers the handler and starts the SDK at once only when privacy has been agreed. Otherwise an
 * EVENT_HS_INIT event from Unity starts it later. Init reads the app and channel ids from manifest
 * meta-data and sets hasInit. setUserId and sendEvent check that flag first, so calls made before
 * startup are dropped. dispatchEvent routes the three HS event ids and returns "" for them and
 * null for any other.
 */
package com.tallator.applog;

import android.app.Application;
import android.util.Log;

import com.tallator.utils.UtilSystem;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.nativecall.Event;
import com.nativecall.EventID;
import com.nativecall.IEventHandler;

import org.json.JSONObject;

public class HSAppLog implements IEventHandler {
    private static String TAG = "HSAppLog";
    private boolean hasInit = false;
    private Application application;

    /**
     * 构造函数
     *
     * @param application APP
     */
    public HSAppLog(Application application) {
        this.application = application;

        Event.AddHandler(this);

        if(UtilSystem.hasAgreePrivacy())
            Init();
    }

    /**
     * 初始化
     */
    public void Init() {
        try {
            // The guard makes repeated init calls, from the constructor or from events, do nothing
            // once the SDK has started.
            if (!hasInit) {
                String appId = UtilSystem.getApplicationMetaData(application, "hs_app_id");
                String channelId = UtilSystem.getApplicationMetaData(application, "channel_id");
                Log.d(TAG, "Init HSAppId" + appId + " channelId:" + channelId);
                // An empty app id returns with hasInit still false. A later EVENT_HS_INIT tries
                // again, but tracking stays off until then.
                if (appId.isEmpty())
                    return;
                InitConfig config = new InitConfig(appId, channelId);
                config.setUriConfig(0);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(false);
                AppLog.setEncryptAndCompress(true);
                AppLog.init(application, config);
                // The flag is set only after AppLog.init returns normally. If any step throws, the
                // catch leaves it false.
                hasInit = true;
                Log.d(TAG, "Init Success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件
     *
     * @param eventData event_id
     */
    void sendEvent(JSONObject eventData) {
        if (!hasInit)
            return;
        try {
            // A missing event_id makes getString throw, and the catch skips sending.
            String eventId = eventData.getString("event_id");
            if (eventData.has("event_id"))
                eventData.remove("event_id");
            // Example: {"event_id":"lvl","n":3} sends "lvl" with {"n":3}, while {"event_id":"lvl"}
            // is empty after removal and uses the overload with no parameters.
            if (eventData != null && eventData.length() >= 1)
                AppLog.onEventV3(eventId, eventData);
            else
                AppLog.onEventV3(eventId);
            Log.d(TAG, "SendEvent " + eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户ID
     *
     * @param eventData user_id
     */
    void setUserId(JSONObject eventData) {
        if (!hasInit)
            return;
        try {
            // A missing user_id key throws into the catch and leaves the stored id unchanged.
            String value = eventData != null ? eventData.getString("user_id") : null;
            // A null or blank value clears the unique id. For example, "  " trims to length 0, so
            // setUserUniqueID(null) is called.
            if (value == null || value.trim().length() <= 0) {
                AppLog.setUserUniqueID(null);
            } else {
                AppLog.setUserUniqueID(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件过滤
     */
    @Override
    public boolean isTriggered(String eventID) {
        if (eventID.equals(EventID.EVENT_HS_INIT)
                || eventID.equals(EventID.EVENT_HS_SET_USER_ID)
                || eventID.equals(EventID.EVENT_HS_SEND_EVENT))
            return true;
        return false;
    }

    /**
     * 事件分派
     */
    @Override
    public String dispatchEvent(String eventID, JSONObject eventData) {
        if (eventID.equals(EventID.EVENT_HS_INIT)) {
            this.Init();
            // The empty string tells the Event bus the event was handled. All three handled events
            // return it synchronously.
            return "";
        } else if (eventID.equals(EventID.EVENT_HS_SET_USER_ID)) {
            this.setUserId(eventData);
            return "";
        } else if (eventID.equals(EventID.EVENT_HS_SEND_EVENT)) {
            this.sendEvent(eventData);
            return "";
        }
        // Null marks the event as not handled here.
        return null;
    }
}
