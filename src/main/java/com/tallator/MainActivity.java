/*
 * Runs the game inside the Unity player activity and connects it to native payment and login code.
 * When it is created it builds a WeChat helper bound to this activity and an Alipay handler, and
 * registers both. Permission results are passed on to EasyPermissions, with the application's
 * jgLogin as the receiver. initView inflates a separate layout and lays it over the Unity content.
 */
package com.tallator;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tallator.alipay.AlipayAPI;
import com.tallator.wxapi.WeChatAPI;
import com.td.sdktest.R;
import com.unity3d.player.UnityPlayerActivity;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity
{
    private static final String TAG = "MainActivity";

    private ViewGroup mViewRoot;
    private RelativeLayout mExpressContainer;
    private LinearLayout mBannerContainer;

    private WeChatAPI weChatAPI;
    private AlipayAPI alipayAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The WeChat helper keeps a reference to this activity, so it is rebuilt along with the
        // activity.
        weChatAPI = new WeChatAPI(this);
        weChatAPI.Register();

        alipayAPI = new AlipayAPI();
        alipayAPI.Register();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The cast works only when the manifest declares UnionApplication as the application
        // class. jgLogin is the package-visible field that UnionApplication.onCreate fills in.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this,((UnionApplication) getApplication()).jgLogin);
    }

    void initView()
    {
        FrameLayout.LayoutParams layoutExpressParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated with no parent, so its root layout params are dropped. That is
        // why explicit params are passed to addContentView below.
        mViewRoot = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_native_express, null);
        mExpressContainer = mViewRoot.findViewById(R.id.express_container);
        mBannerContainer = mViewRoot.findViewById(R.id.bannerLayout);
        if(mViewRoot != null) {
            // addContentView adds the layout beside the existing Unity view instead of replacing
            // it. It spans the full width and wraps its height.
            super.addContentView(mViewRoot, layoutExpressParams);
        }
        else{
            Log.e(TAG, " findViewById R.id.express_container null");
        }
    }
}
