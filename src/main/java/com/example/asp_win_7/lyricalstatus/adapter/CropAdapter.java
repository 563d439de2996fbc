/*
 * Binds a list of image paths to RecyclerView rows in the cropandoriginal_item layout, loading
 * each path into the row's CustomImageViewcrop with Glide under default caching.
 * onCreateViewHolder and onBindViewHolder only forward to inflateHolder and bindImage.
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

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder>
{
    private LayoutInflater inflater;
    /**
     * Held by reference, so the item count and bound positions follow the caller's list once it
     * notifies this adapter.
     */
    ArrayList<String> paths;
    Context context;

    public CropAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths=paths;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }


    @Override
    public CropAdapter.CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
    @SuppressLint({"WrongConstant"})
    @Override
    public void onBindViewHolder(CropAdapter.CropViewHolder holder ,int position)
    {
        this.bindImage(holder, position);
    }
    public class CropViewHolder extends RecyclerView.ViewHolder {
        CustomImageViewcrop image;

        @SuppressLint({"WrongConstant"})
        public CropViewHolder(View itemView) {
            super(itemView);
            this.image = (CustomImageViewcrop)itemView.findViewById(R.id.imageViewcrop);
        }
    }
    public CropAdapter.CropViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Uses the inflater made from the constructor's context; attachToRoot false lets
        // RecyclerView add the row while parent still supplies layout params.
        View view= inflater.inflate(R.layout.cropandoriginal_item, parent, false);
        CropAdapter.CropViewHolder holder = new CropAdapter.CropViewHolder(view);


        return holder;
    }



    @SuppressLint({"WrongConstant"})
    public void bindImage(CropAdapter.CropViewHolder holder, int position) {
        // Glide is bound to the adapter's context, so its requests follow that context's lifecycle
        // rather than the row view's.
        com.bumptech.glide.Glide.with(context).load(this.paths.get(position)).into(holder.image);
    }




}
