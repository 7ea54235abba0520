/*
 * Pages a list of zqb fragments through sortadapter and only narrows the list type.
 */
package com.obridor.pro.adapter;

import androidx.fragment.app.FragmentActivity;

import com.obridor.pro.fragment.zqb;

import java.util.List;

public class zqbadapter extends sortadapter {
    public zqbadapter(FragmentActivity activity, List<zqb> list) {
        super(activity, list);
    }
}
