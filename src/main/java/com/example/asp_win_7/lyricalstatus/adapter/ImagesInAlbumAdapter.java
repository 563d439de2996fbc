/*
 * Grid adapter for the images of a single album, chosen by albumIndex in the shared album list.
 * Each cell loads its file through Universal Image Loader and shows the selection overlay when its
 * path is in GalleryActivity.selectedImages. Other screens change that static list and call
 * notifyDataSetChanged here through AlbumFolderFragment.folderImagesAdapter.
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
import com.example.asp_win_7.lyricalstatus.ModelClass.Album;
import com.example.asp_win_7.lyricalstatus.ModelClass.CustomImageViewcrop;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class ImagesInAlbumAdapter extends RecyclerView.Adapter<ImagesInAlbumAdapter.ImageViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Album> albums =  new ArrayList<>();
    Context context;
    /**
     * Must be a valid index into albums for the life of the adapter, since every count and bind
     * reads albums.get(albumIndex).
     */
    int albumIndex;


    public ImagesInAlbumAdapter(FragmentActivity activity, ArrayList<Album> albumList, int index) {
        context = activity;
        albumIndex = index;
        albums = albumList;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public int getItemCount() {
        // The row count is read again on each call, so images added to the album show after a
        // notify call.
        return albums.get(albumIndex).getImages().size();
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
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                "file:///"
                        + albums.get(albumIndex).getImages().get(position),
                holder.image,
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheOnDisk(true)
                        .cacheInMemory(true).build());

        // Scans the whole selection list by equals, with no early exit. Once a match sets the
        // flag, later entries cannot clear it.
        boolean match = false;
        for(int i=0; i<GalleryActivity.selectedImages.size(); i++) {
            if(GalleryActivity.selectedImages.get(i).equals(albums.get(albumIndex).getImages().get(position))) {
                match = true;
            }
        }

        if(match) {
            holder.selectOverlay.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because recycled holders may still show the overlay from an
            // earlier row.
            holder.selectOverlay.setVisibility(View.GONE);
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        CustomImageViewcrop image;
        LinearLayout selectOverlay;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image = (CustomImageViewcrop) itemView.findViewById(R.id.imageView2);

            selectOverlay = (LinearLayout) itemView.findViewById(R.id.select);


        }
    }

}
