/*
 * Shows one grid row per album, with its title, image count and first image as a thumbnail.
 * Tapping a row stores its position through AppSettings.setSelectedAlbum and rebinds every row.
 * The album list is the caller's own list, not a copy, so changes to it show after a notify call.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.Album;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.CustomImageViewcrop;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Album> albums =  new ArrayList<>();
    Context context;


    public AlbumAdapter(FragmentActivity activity, ArrayList<Album> albumList) {

        context = activity;
        // Replaces the empty list made at the field declaration with the caller's list.
        albums = albumList;
        inflater = LayoutInflater.from(context);



    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.albumlist_item, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position){

        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.titleView.setText(albums.get(position).getTitle());
        // Shows the count in parentheses; an album of 12 images reads "(12)".
        holder.countView.setText("(" +albums.get(position).getImages().size() + ")");

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                "file:///"
                        + albums.get(position).getImages().get(0),
                holder.image,
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheOnDisk(true)
                        .cacheInMemory(true).build());

        // The listener captures the position given at bind time. notifyDataSetChanged rebinds all
        // rows so they can reflect the new selection.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.setSelectedAlbum(position);
                notifyDataSetChanged();
            }
        });
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        CustomImageViewcrop image;
        TextView titleView;
        TextView countView;
        private RelativeLayout contentView;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            image = (CustomImageViewcrop)itemView.findViewById(R.id.imageView1);
            titleView = (TextView)itemView.findViewById(R.id.textView1);
            countView = (TextView)itemView.findViewById(R.id.imagecount);
            contentView = (RelativeLayout) itemView.findViewById(R.id.content_view);

        }
    }

}
