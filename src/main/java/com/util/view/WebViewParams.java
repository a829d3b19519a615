package com.util.view;

/**
 * The game's JSON for UtilSystem.startWebViewWithJson, read by Gson.
 */
public class WebViewParams {
    public String url;
    public boolean isFullScreen;
}
