/*
 * Binds a list of image paths to RecyclerView rows in the cropandoriginal_item2 layout, loading
 * each one into the row's CustomImageViewcrop with Glide. onCreateViewHolder and onBindViewHolder
 * only forward to inflateHolder and bindImage.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.asp_win_7.lyricalstatus.ModelClass.CustomImageViewcrop;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class OriginalCropAdapter extends RecyclerView.Adapter<OriginalCropAdapter.OriginalViewHolder>
{
    private LayoutInflater inflater;
    /**
     * Shared by reference with the caller; getItemCount and bindImage both read it, so edits must
     * be followed by a notify call to keep them in step.
     */
    ArrayList<String> paths;
    Context context;

    public OriginalCropAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths=paths;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }


    @Override
    public OriginalCropAdapter.OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
    @SuppressLint({"WrongConstant"})
    @Override
    public void onBindViewHolder(OriginalCropAdapter.OriginalViewHolder holder ,int position)
    {
        this.bindImage(holder, position);
    }
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        CustomImageViewcrop image;

        @SuppressLint({"WrongConstant"})
        public OriginalViewHolder(View itemView) {
            super(itemView);
            // The cast requires the imageVieworiginal view in cropandoriginal_item2 to be a
            // CustomImageViewcrop.
            this.image = (CustomImageViewcrop) itemView.findViewById(R.id.imageVieworiginal);

        }
    }
    public OriginalCropAdapter.OriginalViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // sets its layout params.
        View view= inflater.inflate(R.layout.cropandoriginal_item2, parent, false);
        OriginalCropAdapter.OriginalViewHolder holder = new OriginalCropAdapter.OriginalViewHolder(view);


        return holder;
    }



    @SuppressLint({"WrongConstant"})
    public void bindImage(OriginalCropAdapter.OriginalViewHolder holder, int position) {
        // Default Glide caching applies here, so a path already loaded can be served from cache.
        com.bumptech.glide.Glide.with(context).load(this.paths.get(position)).into(holder.image);
    }




}
