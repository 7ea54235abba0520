/*
 * Reuses the tag rows for year filters. The chosen year for each page is kept in
 * index.yearposition, and index is asked to refresh years instead of tags, so year and category
 * choices on a page stay apart.
 */
package com.obridor.pro.adapter;

import android.content.Context;

import com.obridor.pro.activity.index;
import com.obridor.pro.list.list_tag;
import com.obridor.pro.list.list_year;

import java.util.List;

//筛选年代，与类别共用条目
public class yearadapter extends tagadapter {
    public yearadapter(Context context, List<list_year> list) {
        super(context, list);
    }

    @Override
    protected int chosen(int pageposition) {
        return index.yearposition[pageposition];
    }

    @Override
    protected void choose(list_tag year) {
        index.yearposition[year.getPageposition()] = year.getIndex();
        index.refYearAdapter(year.getPageposition(), year.getName(), context);
    }
}
