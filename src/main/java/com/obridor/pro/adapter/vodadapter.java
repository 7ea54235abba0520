/*
 * Shows titles as cards with a picture, name and remarks, and a tap on a card opens the player
 * page. The caller sets the card width and the picture height in dp, which are turned into pixels
 * as rows are made.
 */
package com.obridor.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obridor.pro.R;
import com.obridor.pro.activity.player;
import com.obridor.pro.list.list_vod;

import java.util.List;

public class vodadapter extends RecyclerView.Adapter<vodadapter.ViewHolder> {
    private final Context context;
    private final List<list_vod> listVods;
    private final int width, height;

    //width、height 为条目尺寸（dp），-1/-2 为 MATCH_PARENT/WRAP_CONTENT
    public vodadapter(Context context, List<list_vod> listVods, int width, int height) {
        this.context = context;
        this.listVods = listVods;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the field itself rather than a copy, so changes the caller makes show up here once
     * the adapter is notified.
     */
    public List<list_vod> getListVods() {
        return listVods;
    }

    private int size(int value) {
        // Positive values are dp scaled by density, so 100 at density 2.0 gives 200 px. Zero and
        // negatives pass through unchanged, which keeps -1 and -2 as the MATCH_PARENT and
        // WRAP_CONTENT constants.
        return value > 0 ? (int) (value * context.getResources().getDisplayMetrics().density) : value;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_vod, parent, false);
        // Only the width comes from the constructor; the card's height always wraps its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(size(width), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The picture height changes only for a positive value, so -1 or -2 keep the layout's own
        // height.
        if (height > 0) {
            view.findViewById(R.id.vod_pic).getLayoutParams().height = size(height);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        list_vod vod = listVods.get(position);
        holder.name.setText(vod.getName());
        holder.remarks.setText(vod.getRemarks());
        Glide.with(context).load(vod.getPic()).error(R.mipmap.icon).into(holder.pic);
        holder.itemView.setOnClickListener(v -> player.open(context, vod.getName(), vod.getId(), vod.getPic()));
    }

    @Override
    public int getItemCount() {
        return listVods.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name, remarks;

        ViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.vod_pic);
            name = view.findViewById(R.id.vod_name);
            remarks = view.findViewById(R.id.vod_remarks);
        }
    }
}
