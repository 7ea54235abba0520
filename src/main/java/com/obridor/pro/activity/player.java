/*
 * Opens a title's page: open packs the name, id and picture into the Intent, and onCreate reads
 * the name and picture back to fill the screen. It then shows the player notice from index when
 * that notice's switch is on.
 */
package com.obridor.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obridor.pro.R;
import com.obridor.pro.tool.MaterialDialog;

public class player extends AppCompatActivity {
    //打开播放页
    public static void open(Context context, String name, String id, String pic) {
        context.startActivity(new Intent(context, player.class)
                .putExtra("vod_name", name).putExtra("vod_id", id).putExtra("vod_pic", pic));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        ((TextView) findViewById(R.id.player_name)).setText(getIntent().getStringExtra("vod_name"));
        // If the picture fails to load, the app icon shows instead.
        Glide.with(this).load(getIntent().getStringExtra("vod_pic")).error(R.mipmap.icon)
                .into((ImageView) findViewById(R.id.player_pic));
        //播放器公告
        if (index.ANT_PLAYER_SWITCH != null && index.ANT_PLAYER_SWITCH.contains("ok")) {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setMessage(index.ANT_PLAYER_TEXT)
                    .setButton1("关闭", view -> materialDialog.dismiss()).show();
        }
    }
}
