package com.config;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tallator.UnionApplication;
import com.tallator.future.FutureManager;
import com.tallator.utils.UtilSystem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

/**
 * Fetches the remote config from the URL in the config_url meta-data and answers on the main
 * thread.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final ConfigManager instance = new ConfigManager();

    private final Random random = new Random();
    private HttpCallback<ConfigEntity> callBack;
    private ConfigEntity config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setCallBack(HttpCallback<ConfigEntity> callBack) {
        this.callBack = callBack;
    }

    /**
     * GETs the config off the main thread. A missing URL, a status other than 200 or JSON that
     * does not parse all go to onFailure.
     */
    public void Init() {
        final HttpCallback<ConfigEntity> callBack = this.callBack;
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = UtilSystem.getApplicationMetaData(UnionApplication.application, "config_url");
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                ConfigEntity entity;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    entity = new Gson().fromJson(reader, ConfigEntity.class);
                }
                if (entity == null) {
                    throw new IOException("empty config");
                }
                Log.i(TAG, "config: auditing=" + entity.auditing + " splashWeight=" + entity.splashWeight);
                main.post(() -> {
                    config = entity;
                    callBack.onSuccess(url, entity);
                });
            } catch (Exception e) {
                Log.e(TAG, "config from " + url + " failed: " + e);
                main.post(() -> callBack.onFailure(String.valueOf(e)));
            }
        }).start();
    }

    public boolean isAuditing() {
        return config != null && config.auditing;
    }

    /**
     * Picks a splash type at random, each with the chance of its weight; a type of weight 0 is
     * never picked. With no weights it is the CSJ splash.
     */
    public int getSplashKeyByWeight() {
        if (config == null || config.splashWeight == null) {
            return FutureManager.TYPE_CSJ;
        }
        int total = 0;
        for (int weight : config.splashWeight.values()) {
            total += weight;
        }
        if (total <= 0) {
            return FutureManager.TYPE_CSJ;
        }
        int pick = random.nextInt(total);
        for (Map.Entry<Integer, Integer> entry : config.splashWeight.entrySet()) {
            pick -= entry.getValue();
            if (pick < 0) {
                return entry.getKey();
            }
        }
        return FutureManager.TYPE_CSJ;
    }
}
