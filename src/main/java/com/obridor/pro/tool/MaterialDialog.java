/*
 * A dialog with no title, one message and one button. setMessage and setButton1 return the dialog
 * so the calls can chain before show, and the button does only what its listener does.
 */
package com.obridor.pro.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.pro.R;

//一条消息加一个按钮的对话框
public class MaterialDialog extends Dialog {
    public MaterialDialog(Context context) {
        super(context);
        // This has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.materialdialog);
    }

    public MaterialDialog setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        return this;
    }

    public MaterialDialog setButton1(String text, View.OnClickListener listener) {
        Button button = findViewById(R.id.dialog_button1);
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }
}
