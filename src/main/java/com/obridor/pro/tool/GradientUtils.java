/*
 * Paints a top-to-bottom colour gradient as the view's background; radius is in dp, so 8 at
 * density 3.0 rounds the corners by 24 px.
 */
package com.obridor.pro.tool;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class GradientUtils {
    //自上而下的渐变背景，radius 为圆角（dp）
    public static void setGradientBackground(View view, int[] colors, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }
}
