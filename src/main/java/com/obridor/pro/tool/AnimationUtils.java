/*
 * Fades a view to alpha 0 over duration ms; when gone is true, the view is also set to GONE after
 * the fade, and otherwise it keeps its space.
 */
package com.obridor.pro.tool;

import android.view.View;

public class AnimationUtils {
    //淡出，gone 为 true 时结束后隐藏
    public static void fadeOut(View view, int duration, boolean gone) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            if (gone) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
