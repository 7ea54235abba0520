/*
 * Fills a RecyclerView with ranking rows, each showing a title's rank, name, remarks, hits, blurb
 * and picture, and a tap opens the player page for that title. The rank comes from the row's
 * position, so the list must already be in ranking order.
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
import com.obridor.pro.list.list_phbvod;

import java.util.List;

public class phbvodadapter extends RecyclerView.Adapter<phbvodadapter.ViewHolder> {
    private final List<list_phbvod> list;
    private final Context context;

    public phbvodadapter(List<list_phbvod> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take layout params from the
        // RecyclerView, which adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_phbvod, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        list_phbvod vod = list.get(position);
        // The rank is one-based: the row at position 0 shows "1".
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(vod.getName());
        holder.remarks.setText(vod.getRemarks());
        // hits is shown as the string it was given after the fixed label, with no number
        // formatting.
        holder.hits.setText("热度 " + vod.getHits());
        holder.blurb.setText(vod.getBlurb());
        Glide.with(context).load(vod.getPic()).error(R.mipmap.icon).into(holder.pic);
        // The listener captures the item bound now, so a recycled holder gets a new listener on
        // every bind and never opens a stale title.
        holder.itemView.setOnClickListener(v -> player.open(context, vod.getName(), vod.getId(), vod.getPic()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView rank, name, remarks, hits, blurb;

        ViewHolder(View view) {
            super(view);
            rank = view.findViewById(R.id.phb_rank);
            pic = view.findViewById(R.id.phb_pic);
            name = view.findViewById(R.id.phb_name);
            remarks = view.findViewById(R.id.phb_remarks);
            hits = view.findViewById(R.id.phb_hits);
            blurb = view.findViewById(R.id.phb_blurb);
        }
    }
}
