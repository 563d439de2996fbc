/*
 * Grid adapter that loads each image path with Glide. A row shows its selection overlay when the
 * path is in the static GalleryActivity.selectedImages list. This adapter only reads that list;
 * other code changes it and then calls notifyDataSetChanged here so the overlays follow.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.asp_win_7.lyricalstatus.GalleryActivity;
import com.example.asp_win_7.lyricalstatus.ModelClass.CustomImageViewcrop;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private LayoutInflater inflater;
        ArrayList<String> paths =  new ArrayList<>();
        Context context;


        public ImageAdapter(FragmentActivity activity, ArrayList<String> pathList) {
            context = activity;
            // Keeps the caller's list, so the grid follows later changes to it once a notify call
            // is made.
            paths = pathList;
            inflater = LayoutInflater.from(context);


        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            View view = inflater.inflate(R.layout.allimage_list_item, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);





            return holder;
        }


        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(ImageViewHolder holder, final int position){
            com.bumptech.glide.Glide.with(context).load(paths.get(position)).into(holder.image);
            // contains compares with equals, so a path must match the stored string exactly to
            // show as selected.
            if (GalleryActivity.selectedImages.contains(paths.get(position))) {
                holder.selectOverlay.setVisibility(View.VISIBLE);
            } else {
                // GONE must be set explicitly because recycled holders may still show the overlay
                // from an earlier row.
                holder.selectOverlay.setVisibility(View.GONE);
            }

        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            CustomImageViewcrop image;
            LinearLayout selectOverlay;


            public ImageViewHolder(View itemView) {
                super(itemView);

                image = (CustomImageViewcrop)itemView.findViewById(R.id.imageView2);

                selectOverlay = (LinearLayout) itemView.findViewById(R.id.select);


            }
        }

    }
