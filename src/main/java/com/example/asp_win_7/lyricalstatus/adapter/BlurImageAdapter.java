/*
 * Shows a list of image paths as rows of the selectedblur_item layout in a RecyclerView.
 * onCreateViewHolder and onBindViewHolder only forward to inflateHolder and bindImage. bindImage
 * loads each path with Glide with both caches skipped, then picks the scale type from the static
 * AppSettings.fitXY flag on every bind. The paths list is held by reference, so this adapter and
 * the caller share its contents.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.CustomImageViewcrop;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class BlurImageAdapter extends RecyclerView.Adapter<BlurImageAdapter.BlurViewHolder>
{
    private LayoutInflater inflater;
    /**
     * getItemCount and bindImage both index straight into this list, so the caller must notify the
     * adapter after changing it.
     */
    ArrayList<String> paths;
    Context context;

    public BlurImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths=paths;
        inflater = LayoutInflater.from(this.context);
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }


    @Override
    public BlurImageAdapter.BlurViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
    @SuppressLint({"WrongConstant"})
    @Override
    public void onBindViewHolder(BlurImageAdapter.BlurViewHolder holder ,int position)
    {
        this.bindImage(holder, position);
    }

    public BlurImageAdapter.BlurViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflates through the parent's context rather than the stored inflater; attachToRoot is
        // false because RecyclerView adds the row itself while parent still supplies layout
        // params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.selectedblur_item, parent, false);
        BlurImageAdapter.BlurViewHolder holder = new BlurImageAdapter.BlurViewHolder(view);
        return holder;
    }


    @SuppressLint({"WrongConstant"})
    public void bindImage(BlurImageAdapter.BlurViewHolder holder, int position) {
      String image= this.paths.get(position);

      // Loads the image without using the disk or memory cache
      com.bumptech.glide.Glide.with(context).load(image).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true)).into(holder.image);

        // The flag is read at bind time, so a change shows only on rows that are bound again, for
        // example after notifyDataSetChanged.
        if(AppSettings.fitXY)
      {
          holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
      }
      else
      {
          holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      }
    }


    public class BlurViewHolder extends RecyclerView.ViewHolder {
        CustomImageViewcrop image;

        @SuppressLint({"WrongConstant"})
        public BlurViewHolder(View itemView) {
            super(itemView);
            // The cast requires the imageviewblur view in selectedblur_item to be a
            // CustomImageViewcrop.
            this.image = (CustomImageViewcrop) itemView.findViewById(R.id.imageviewblur);
        }
    }

}
