/*
 * Sends plain text through the system chooser, shown with the given title, so the user picks which
 * app receives it.
 */
package com.obridor.pro.tool;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {
    public static void shareText(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
