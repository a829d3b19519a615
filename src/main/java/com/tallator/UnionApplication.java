/*
 * Sets up the process when it starts. It stores itself in the static application field, then
 * builds the QIYU, JG login and HS app-log helpers. jgLogin stays package-visible so MainActivity
 * can hand it permission results.
 */
package com.tallator;

import android.app.Application;

import com.tallator.applog.HSAppLog;
import com.tallator.login.JGLogin;
import com.tallator.qiyu.QIYUAPI;

final public class UnionApplication extends Application {
    private static final String TAG = "UnionApplication";
    private QIYUAPI qiyuapi;
    JGLogin jgLogin;
    private HSAppLog hsAppLog;

    public static Application application;
    @Override
    public void onCreate() {
        super.onCreate();
        UnionApplication.application = this;
        this.qiyuapi = new QIYUAPI(this);
        this.jgLogin = new JGLogin(this);
        this.hsAppLog = new HSAppLog(this);
    }
}
