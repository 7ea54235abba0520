/*
 * Feeds a ViewPager2 from a given list of fragments and returns the list's own instance for each
 * position instead of building a new one; the page count is the list size.
 */
package com.obridor.pro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class sortadapter extends FragmentStateAdapter {
    private final List<? extends Fragment> list;

    public sortadapter(FragmentActivity activity, List<? extends Fragment> list) {
        super(activity);
        this.list = list;
    }

    @Override
    public Fragment createFragment(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
