/*
 * Inflates the zqb layout for its page and adds no behaviour; phb extends it to reuse the same
 * view.
 */
package com.obridor.pro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obridor.pro.R;

public class zqb extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zqb, container, false);
    }
}
