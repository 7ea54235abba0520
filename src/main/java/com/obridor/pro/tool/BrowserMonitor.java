/*
 * Builds a WebViewClient for the activity that lets http and https pages load inside the WebView
 * and hands links with any other scheme to the system as a view Intent.
 */
package com.obridor.pro.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//发现页浏览：http(s) 页面留在 WebView 内，其他链接交给系统
public class BrowserMonitor {
    private final Activity activity;

    public BrowserMonitor(Activity activity) {
        this.activity = activity;
    }

    public WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException ignored) {
                }
                // Returning true stops the WebView from loading the link even when no app could
                // open it, because that exception is caught and ignored.
                return true;
            }
        };
    }
}
