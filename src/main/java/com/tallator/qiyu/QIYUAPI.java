/*
 * Connects Unity events to the Unicorn customer-service SDK. The constructor registers with Event
 * and configures the SDK at once, using the app key from the application's meta-data. SetUserInfo
 * stores userId and headUrl in LocalStorage and passes the profile to the SDK, and options reads
 * headUrl back, so the avatar customisation applies only when a URL was saved before Init runs.
 * Opening the service screen is posted to the current Unity activity's UI thread, while the other
 * events run on the caller's thread.
 */
package com.tallator.qiyu;

import android.app.Application;
import android.util.Log;

import com.tallator.GlideImageLoader;
import com.tallator.utils.LocalStorage;
import com.tallator.utils.UtilSystem;
import com.nativecall.Event;
import com.nativecall.EventID;
import com.nativecall.IEventHandler;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class QIYUAPI implements IEventHandler {
    private Application application;

    public QIYUAPI(Application application){
        this.application = application;
        Event.AddHandler(this);
        Init();
    }

    public void Init(){
        String appKey = UtilSystem.getApplicationMetaData(application,"qiyu_app_key");
        Unicorn.config(application, appKey, options(),new GlideImageLoader(application));
    }

    /**
     * The status-bar notification config is always set; the UI customisation, with the stored URL
     * as the right avatar, is added only for a non-empty stored headUrl, otherwise the SDK
     * defaults stay.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        String headUrl = LocalStorage.loadString("headUrl");
        if(headUrl != null && !headUrl.isEmpty()){
            UICustomization uiCustomization = new UICustomization();
            uiCustomization.rightAvatar = headUrl;
            uiCustomization.titleBarStyle = 0;
            uiCustomization.hideAudio = true;
            options.uiCustomization = uiCustomization;
        }
        return options;
    }

    /**
     * All four keys are read with getString, which throws when a key is missing; the exception is
     * caught and printed, so no service screen opens and Unity is not told.
     */
    void OpenService(JSONObject object){
        try {
                    String title =  object.getString("title");
                    String sourceUrl =  object.getString("sourceUrl");
                    String sourceTitle =  object.getString("sourceTitle");
                    String customInfo =  object.getString("customInfo");

                    ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, customInfo);
                    Unicorn.openServiceActivity(UnityPlayer.currentActivity, title, source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    /**
     * userId, nickName and headUrl are required in the same way: a missing key throws before
     * anything is saved or sent, and the exception is only printed.
     */
    void SetUserInfo(JSONObject object){
        try {
            String userId =  object.getString("userId");
            String nickName =  object.getString("nickName");
            String headUrl =  object.getString("headUrl");

            // Only non-empty values are persisted, so an empty headUrl keeps the URL from an
            // earlier call for the next Init.
            if(userId != null && !userId.isEmpty()){
                LocalStorage.save("userId",userId);
            }

            if(headUrl != null && !headUrl.isEmpty()){
                LocalStorage.save("headUrl",headUrl);
            }

            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = userId;
            // The token that the user server issued to this user, handed on by the game.
            userInfo.authToken = object.optString("authToken", null);
            // JSONObject.quote wraps each value in quotes and escapes it, so a nickname such as
            // Tom "T" becomes "Tom \"T\"" and cannot break the array; mobile_phone carries only
            // hidden true, and email an empty value.
            userInfo.data = "[{\"key\":\"real_name\", \"value\":"+JSONObject.quote(nickName)+"},{\"key\":\"mobile_phone\", \"hidden\":true},{\"key\":\"email\", \"value\":\"\"},{\"key\":\"avatar\", \"value\":" + JSONObject.quote(headUrl) + "}]";
            Log.i("KFUtils","userInfo:" + userInfo.data);
            // The outcome is only logged; Unity receives no message about success or failure.
            Unicorn.setUserInfo(userInfo,new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Log.i("KFUtils", "setUserInfo success");
                }

                @Override
                public void onFailed(int code) {
                    Log.i("KFUtils", "setUserInfo onFailed " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    Log.i("KFUtils", "setUserInfo onException");
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ends the service session of the user and removes the stored keys, so the next Init runs
     * without an avatar.
     */
    void Logout(){
        Unicorn.logout();
        LocalStorage.delete("userId");
        LocalStorage.delete("headUrl");
    }

    @Override
    public boolean isTriggered(String eventId) {
        return eventId.equals(EventID.EVENT_QIYU_OPEN_UI) ||
                eventId.equals(EventID.EVENT_QIYU_SET_USERINFO) || eventId.equals(EventID.EVENT_QIYU_LOGOUT);
    }

    /**
     * Returns an empty string for each of the three handled ids and null for any other; for the
     * open event, the empty string is returned before the posted OpenService has run.
     */
    @Override
    public String dispatchEvent(String eventId, final JSONObject jsObj) {
        if (eventId.equals(EventID.EVENT_QIYU_OPEN_UI)) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenService(jsObj);
                }
            });
            return "";
        }else if(eventId.equals(EventID.EVENT_QIYU_SET_USERINFO)){
            SetUserInfo(jsObj);
            return "";
        }else if(eventId.equals(EventID.EVENT_QIYU_LOGOUT)){
            Logout();
            return "";
        }
        return null;
    }
}
