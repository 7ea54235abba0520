/*
 * Inflates the search layout when created and adds no code of its own.
 */
package com.obridor.pro.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obridor.pro.R;

public class search extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
    }
}
