/*
 * Shows filter tags as text rows and colours the chosen one. The chosen index for each page lives
 * in a static array on index, so every adapter for that page shares it. A tap stores the tag's
 * index there and asks index to refresh, and a subclass can change which array and refresh it
 * uses.
 */
package com.obridor.pro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obridor.pro.R;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.main;
import com.obridor.pro.list.list_tag;

import java.util.List;

//筛选类别，选中项用主题色标出
public class tagadapter extends RecyclerView.Adapter<tagadapter.ViewHolder> {
    protected final Context context;
    private final List<? extends list_tag> list;

    public tagadapter(Context context, List<? extends list_tag> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Gives the chosen tag index for a page; yearadapter overrides this to read its own array.
     */
    protected int chosen(int pageposition) {
        return index.tagposition[pageposition];
    }

    protected void choose(list_tag tag) {
        // The choice is stored under the tag's own page, so a tap on one page leaves the other
        // pages' choices as they were.
        index.tagposition[tag.getPageposition()] = tag.getIndex();
        index.refTagAdapter(tag.getPageposition(), tag.getName(), context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        list_tag tag = list.get(position);
        TextView name = (TextView) holder.itemView;
        name.setText(tag.getName());
        // A tag counts as chosen when its index equals the page's stored index; with 0 stored,
        // only the tag with index 0 shows in main.Appcolor and all the others in gray.
        name.setTextColor(chosen(tag.getPageposition()) == tag.getIndex() ? Color.parseColor(main.Appcolor) : Color.GRAY);
        name.setOnClickListener(v -> choose(tag));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
