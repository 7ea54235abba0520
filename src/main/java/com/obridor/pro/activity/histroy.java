/*
 * Shows the histroy layout when created; the screen has no other code of its own.
 */
package com.obridor.pro.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obridor.pro.R;

public class histroy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.histroy);
    }
}
