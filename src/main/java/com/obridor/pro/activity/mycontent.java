/*
 * Shows the user's nickname, QQ and email as labelled text from static fields on index, read once
 * when the screen is created; a null field shows as "null".
 */
package com.obridor.pro.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obridor.pro.R;

public class mycontent extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontent);
        ((TextView) findViewById(R.id.mycontent_name)).setText("昵称：" + index.USER_NAME);
        ((TextView) findViewById(R.id.mycontent_qq)).setText("QQ：" + index.USER_QQ);
        ((TextView) findViewById(R.id.mycontent_email)).setText("邮箱：" + index.USER_EMAIL);
    }
}
