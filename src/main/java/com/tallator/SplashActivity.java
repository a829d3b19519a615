/*
 * Acts as the launch screen and decides whether a splash ad is shown before the main game
 * activity. It registers itself as the ConfigManager callback and starts the config request. A
 * failed request, auditing mode or a missing privacy agreement each lead straight to MainActivity.
 * Otherwise a network type is picked by weight. Only the CSJ path sets a layout and posts a
 * delayed MSG_GO_MAIN through the WeakHandler, and handleMsg answers it. goToMainActivity starts
 * MainActivity, clears the splash container and finishes this activity.
 */
package com.tallator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.tallator.future.FutureManager;
import com.tallator.utils.UtilSystem;
import com.tallator.utils.WeakHandler;
import com.config.ConfigEntity;
import com.config.ConfigManager;
import com.config.HttpCallback;
import com.td.sdktest.R;

public class SplashActivity extends Activity implements WeakHandler.IHandler, HttpCallback<ConfigEntity> {
    private static final String TAG = "SplashActivity";
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 15000;
    private static final int MSG_GO_MAIN = 1;
    //开屏广告加载发生超时但是SDK没有及时回调结果的时候，做的一层保护。
    private final WeakHandler mHandler = new WeakHandler(this);
    //开屏广告是否已经加载
    private boolean mHasLoaded;

	//开屏界面
    private FrameLayout mSplashContainer;
    private boolean mForceGoMain;
    private boolean mIsExpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is set before Init runs, so the config result is delivered to this
        // activity's onSuccess or onFailure.
        ConfigManager.getInstance().setCallBack(this);
        ConfigManager.getInstance().Init();
    }

    /**
     * WeakHandler calls this for messages posted through mHandler. Only MSG_GO_MAIN is acted on,
     * and any other what value is ignored.
     */
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                //开屏广告加载超时
                if (!mHasLoaded) {
                    showToast("广告已超时，跳到主页面");
                    // The timeout fires AD_TIME_OUT ms (15000, or 15 s) after createCSJSplash
                    // posts it, and it switches screens only while mHasLoaded is still false.
                    goToMainActivity();
                }
                break;
        }
    }

    @Override
    public void onSuccess(String url, ConfigEntity configEntity)
    {
        // Auditing is checked before privacy. Either one skips the splash entirely.
        if(ConfigManager.getInstance().isAuditing())
        {
            goToMainActivity();
        }
        else if( !UtilSystem.hasAgreePrivacy() )
        {
            goToMainActivity();
        }
        else
        {
            long startTime = System.currentTimeMillis();

            // The returned key is compared with FutureManager type constants in startShowSplash.
            int type = ConfigManager.getInstance().getSplashKeyByWeight();

            startShowSplash(type);

            long endTime = System.currentTimeMillis();

            // Integer division rounds down to whole seconds, so 850 ms logs as 0 and 2300 ms logs
            // as 2.
            long time = (endTime - startTime)/1000;

            Log.i("Unity", "启动时间:" + time);
        }
    }

    @Override
    public void onFailure(String s) {
        goToMainActivity();
    }

    private void showToast(String msg) {
    }

    /**
     * Any key that is neither TYPE_GDT nor TYPE_JOOMOB falls through to the CSJ splash.
     */
    void startShowSplash(int key)
    {
        if(key == FutureManager.TYPE_GDT)
        {
            createGDTSplash();
        }
        else if(key == FutureManager.TYPE_JOOMOB)
        {
            createJooMobSplash();
        }
        else
        {
            createCSJSplash();
        }
    }

    void createCSJSplash()
    {
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        // The timeout is posted before the ad load starts, so the screen still moves on if the ad
        // never reports back.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        loadSplashAd();
    }

    void createGDTSplash()
    {

    }

    void createJooMobSplash()
    {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records that the activity has left the foreground.
        mForceGoMain = true;
    }

    private void loadSplashAd() {
        UtilSystem.getApplicationMetaData(getApplication(), "csj_splash_id");
        // Reads the boolean manifest meta-data "csj_is_banner_express" into mIsExpress.
        mIsExpress = UtilSystem.getApplicationMetaBoolean(getApplication(), "csj_is_banner_express");
        Log.i("Unity", "loadSplashAd t1:" + System.currentTimeMillis());
    }
    //跳转主页面
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // mSplashContainer is still null when the CSJ path never ran setContentView, so the check
        // prevents a NullPointerException.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        this.finish();
    }
}
