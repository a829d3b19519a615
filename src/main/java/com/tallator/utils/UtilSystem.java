/*
 * Static helpers built around UnityPlayer.currentActivity: they open settings screens, other apps,
 * a share sheet and an in-app web view, copy text, read manifest meta-data and the version name,
 * and record privacy consent. The web-view and clipboard helpers post their work with
 * runOnUiThread. Consent is kept in LocalStorage as the string "1" and announced on the default
 * EventBus.
 */
package com.tallator.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.tallator.UnionApplication;
import com.tallator.message.EventBusMessage;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.td.sdktest.R;
import com.unity3d.player.UnityPlayer;
import com.util.view.WebViewActivity;
import com.util.view.WebViewParams;
import com.xtoast.XToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UtilSystem {
    public static void openSystemSetting(String name){
        // The action given here is replaced by setAction below; the target is fixed by the
        // explicit component, the settings package plus the class name passed in.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings",name);
        intent.setComponent(cm);
        intent.setAction(Intent.ACTION_VIEW);
        // Request code 0 is used, so any result returns to the current activity's onActivityResult
        // with that code.
        UnityPlayer.currentActivity.startActivityForResult(intent,0);
    }

    public static void startCMGameActivity() {
    }

    public static void startLetoGameCenter() {
    }

    public static boolean isBiggerSysApi(int api) {
        Log.i("Unity","SDK_INT:"+Build.VERSION.SDK_INT + "-MINIAPI:"+api);
        // Example: on API 30, api 29 gives true and api 31 gives false.
        return  Build.VERSION.SDK_INT >= api;
    }



    public static void share(String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,msg);
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent,"分享"));
    }
    public static String getApplicationMetaData(Application application,String meta){
        String value = "";
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),PackageManager.GET_META_DATA);
            // If the meta-data bundle is null, the exception leaves value as the empty string; if
            // only the key is missing, getString sets value to null, trim then throws, and the
            // method returns null.
            value  = appInfo.metaData.getString(meta);
            value = value.trim();
        }catch(Exception e){
            e.printStackTrace();
        }
        Log.i("Unity","meta:"+meta+ " value:"+value);
        return value;
    }
    public static boolean getApplicationMetaBoolean(Application application,String meta){
        boolean value = false;
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),PackageManager.GET_META_DATA);
            // A missing key yields false from getBoolean; only a null meta-data bundle or a failed
            // lookup reaches the catch, which also leaves false.
            value  = appInfo.metaData.getBoolean(meta);
        }catch(Exception e){
            e.printStackTrace();
        }
        Log.i("Unity","meta:"+meta+ " value:"+(value?"true":"false"));
        return value;
    }
    public static int getApplicationMeataInt(Application application,String meta){
        int value = -1;
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),PackageManager.GET_META_DATA);
            // A missing key makes getInt return 0, so -1 comes back only when the meta-data bundle
            // is null or the lookup fails.
            value  = appInfo.metaData.getInt(meta);
        }catch(Exception e){
            e.printStackTrace();
        }
        Log.i("Unity","meta:"+meta+ " value:"+value);
        return value;
    }
    public static void startWebView(String url) {
        // The start is posted to the UI thread with url captured by the Runnable, so this method
        // returns before the web view opens.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(UnityPlayer.currentActivity,WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                intent.putExtras(bundle);
                UnityPlayer.currentActivity.startActivity(intent);
            }
        });

    }
    public static void startWebViewWithJson(String json) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing runs inside the Runnable, so malformed JSON throws on the UI thread, not
                // in the caller.
                WebViewParams params = new Gson().fromJson(json,WebViewParams.class);
                Intent intent = new Intent(UnityPlayer.currentActivity,WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",params.url);
                bundle.putBoolean("full_screen",params.isFullScreen);
                intent.putExtras(bundle);
                UnityPlayer.currentActivity.startActivity(intent);
            }
        });

    }
    public static void copyText(String text){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label",text));
                TToast.showToast("复制成功");
            }
        });

    }
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = UnionApplication.application.getPackageManager()
                    .getPackageInfo(UnionApplication.application.getPackageName(),
                            0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    public static void agreePrivacy(String key){
        // The caller picks the key, but hasAgreePrivacy reads the key equal to getAppVersionName;
        // example: with version name 1.0.6, only agreePrivacy("1.0.6") makes hasAgreePrivacy
        // return true.
        LocalStorage.save(key,"1");
        // Posted after the value is saved, built from eventAgreePrivacy and an empty string.
        EventBus.getDefault().post(
                new EventBusMessage(eventAgreePrivacy, ""));
    }
    public static boolean hasAgreePrivacy(){
        // A missing key loads as the empty string and fails the check, so a new version name
        // starts without consent until it is stored under that name.
        String isAgree = LocalStorage.loadString(getAppVersionName());
        if("1".equals(isAgree)){
            return true;
        }
        return false;
    }
    public static void openApp(String packageName) {
        // A null intent means no launcher activity belongs to that package, so a toast is shown
        // instead.
        Intent intent = getAppOpenIntentByPackageName(UnityPlayer.currentActivity,packageName);
        if(intent!=null){
            UnityPlayer.currentActivity.startActivity(intent);
        }else{
            TToast.showToast("未安装APP");
        }
    }
    public static void openAppWithFloatBtn(String packageName){

        XXPermissions.with(UnityPlayer.currentActivity)
                .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // openApp runs on both outcomes; the draggable floating button, built on
                        // the application context, is shown only when the permission is granted.
                        openApp(packageName);
                        XToast<?> mWindowRequestToast = new XToast<>(UnionApplication.application)
                                .setView(R.layout.float_window_button)
                                .setGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                                .setDraggable();
                        mWindowRequestToast.show();
                    }

                    @Override
                    public void onDenied( List<String> permissions,  boolean never) {

                        openApp(packageName);
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(UnityPlayer.currentActivity, permissions);
                        } else {
                            // A denial that can still be asked again only shows this toast.
                            TToast.showToast("授权失败，您需要手动切换到APP");
                        }
                    }
                });
    }
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName){
        //Activity完整名
        String mainAct = null;
        //根据包名寻找
        PackageManager pkgMag = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Lists all launcher activities on the device and keeps the first whose package matches,
        // so with several launcher entries in one package the list order decides.
        List<ResolveInfo> list = pkgMag.queryIntentActivities(intent,PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                mainAct = info.activityInfo.name;
                break;
            }
        }
        // No match leaves mainAct null, and null is returned instead of an intent without a
        // component.
        if (TextUtils.isEmpty(mainAct)) {
            return null;
        }
        // The returned intent keeps the NEW_TASK and RESET_TASK_IF_NEEDED flags set above.
        intent.setComponent(new ComponentName(packageName, mainAct));
        return intent;
    }
    private static final String eventAgreePrivacy = "AGREE_PRIVACY";


}
