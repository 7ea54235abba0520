/*
 * Acts as the launch screen, which opens index and closes at once, and holds app-wide settings in
 * static fields that other screens read, such as the theme colour that tagadapter uses for a
 * chosen item. Its helpers give the device id and read the saved user name and password from one
 * stored file.
 */
package com.obridor.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.obridor.pro.tool.StorageUtils;

public class main extends AppCompatActivity {
    //内容服务器地址
    public static String API = "http://127.0.0.1:8080/";
    //界面颜色
    public static String Appcolor = "#FF6A00";
    public static String tabcolor = "#FFFFFF";
    public static String tabuncolor = "#FFE0B2";
    public static String jbcolor = "#FF6A00,#FFA040";
    public static String navTextColor = "#FF6A00";
    public static String navIndicatorColor = "#FFE0B2";
    public static String navImageColor = "#FF6A00";
    public static String navunImageColor = "#9E9E9E";
    //广告开关与广告位
    public static String AD_SWITCH = "ok";
    public static String CP_SWITCH = "ok";
    public static String XXL_SWITCH = "ok";
    public static String AD_CP = "cp_index";
    public static String AD_XXL = "xxl_my";
    //广告解锁
    public static String AdUnLock = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish after starting index takes this screen off the back stack, so Back from
        // index does not return here.
        startActivity(new Intent(this, index.class));
        finish();
    }

    //本机用户名，用于注册
    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserIdC(Context context) {
        String user = new StorageUtils(context).readFile("user/user.x");
        // The saved text has the form user(NAME)pass(PASS); for "user(ab)pass(cd)" the name runs
        // from index 5 up to index 7 and gives "ab", and text without these markers makes
        // substring throw.
        return user.substring(user.indexOf("user(") + 5, user.indexOf(")pass("));
    }

    public static String getUserPass(Context context) {
        String user = new StorageUtils(context).readFile("user/user.x");
        // For "user(ab)pass(cd)" this takes indexes 13 to 15 and gives "cd"; the password runs to
        // the last ")", so it may itself contain ")".
        return user.substring(user.indexOf(")pass(") + 6, user.lastIndexOf(")"));
    }
}
