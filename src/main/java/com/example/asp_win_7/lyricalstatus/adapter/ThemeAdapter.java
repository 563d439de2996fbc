/*
 * Shows theme thumbnails in a RecyclerView. Each list entry is a drawable resource id, set
 * directly on the row's ImageView in the theme_item layout. onCreateViewHolder and
 * onBindViewHolder only forward to inflateHolder and bindImage.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>
{
    private LayoutInflater inflater;
    /**
     * Resource ids, not paths; each must name a drawable, since bindImage passes it to
     * setImageResource.
     */
    ArrayList<Integer> imageIds;
    Context context;

    public ThemeAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds=imageIds;
        inflater = LayoutInflater.from(this.context);
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return imageIds.size();
    }


    @Override
    public ThemeAdapter.ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
    @SuppressLint({"WrongConstant"})
    @Override
    public void onBindViewHolder(ThemeAdapter.ThemeViewHolder holder ,int position)
    {
        this.bindImage(holder, position);
    }
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        @SuppressLint({"WrongConstant"})
        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView)itemView.findViewById(R.id.imagethemethumb);
        }
    }
    public ThemeAdapter.ThemeViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated through the parent's context; attachToRoot false leaves adding the row to
        // RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item, parent, false);
        ThemeAdapter.ThemeViewHolder holder = new ThemeAdapter.ThemeViewHolder(view);


        return holder;
    }



    @SuppressLint({"WrongConstant"})
    public void bindImage(ThemeAdapter.ThemeViewHolder holder, int position) {
      // Unboxes the Integer and loads the resource straight into the view on the main thread,
      // without Glide.
      holder.image.setImageResource(imageIds.get(position));
    }




}
