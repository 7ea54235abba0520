// Stand-in for RealtimeBlurView (a renderer, not served by a registry here): a plain translucent overlay, no blur.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCCFFFFFF);
        setClickable(true);
    }
}
