// Stand-in for the YLAdSdk ad service (an ad SDK, not rebuilt): it serves no ad and reports that through onError.
package com.yinli.sspad.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.yinli.sspad.sdk.listener.YLAdLoadAdapter;

public class YLAdSdk {
    public static final int NO_AD = -1;

    public static void loadInteractionAd(Activity activity, String codeId, YLAdLoadAdapter listener) {
        listener.onError(NO_AD, "无广告: " + codeId);
    }

    public static void loadExpressAd(Activity activity, ViewGroup container, String codeId, YLAdLoadAdapter listener) {
        listener.onError(NO_AD, "无广告: " + codeId);
    }
}
