// Stand-in for the YLAdSdk load listener (an ad SDK, not rebuilt): callbacks that do nothing unless overridden.
package com.yinli.sspad.sdk.listener;

public class YLAdLoadAdapter {
    public void onError(int code, String message) {
    }
}
