/*
 * Pages a list of phb fragments through sortadapter and only narrows the list type.
 */
package com.obridor.pro.adapter;

import androidx.fragment.app.FragmentActivity;

import com.obridor.pro.fragment.phb;

import java.util.List;

public class phbadapter extends sortadapter {
    public phbadapter(FragmentActivity activity, List<phb> list) {
        super(activity, list);
    }
}
