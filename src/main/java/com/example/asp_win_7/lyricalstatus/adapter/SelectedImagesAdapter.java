/*
 * Horizontal strip of the images picked so far, backed by GalleryActivity.selectedImages. Each
 * cell has a remove button that takes its entry out of that shared list. It then refreshes both
 * gallery grids through their static adapter fields and this strip, and updates the total counter
 * label. This keeps every view of the selection consistent after a removal.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.asp_win_7.lyricalstatus.GalleryActivity;
import com.example.asp_win_7.lyricalstatus.ModelClass.CustomImageViewcrop;
import com.example.asp_win_7.lyricalstatus.fragments.AlbumFolderFragment;
import com.example.asp_win_7.lyricalstatus.fragments.PhotoGridFragment;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.SelectedImageViewHolder> {
    Context context;
    /**
     * Holds the caller's list, so removals made through the static selection list show here when
     * it is the same list.
     */
    ArrayList<String> paths;
    int screenWidth;
    int screenHeight;

    public SelectedImagesAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row= inflater.inflate(R.layout.addlayoutbottom, parent, false);
        return new SelectedImageViewHolder(row);
    }

    @Override
    public void onBindViewHolder(SelectedImageViewHolder holder, final int position) {
        com.bumptech.glide.Glide.with(context).load(paths.get(position)).into(holder.image);

        // Removes by the position captured at bind time. notifyDataSetChanged rebinds every cell,
        // so each listener is replaced with its current position.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryActivity.selectedImages.remove(position);

                // The null checks cover grids whose fragments have not been created yet.
                if (AlbumFolderFragment.folderImagesAdapter != null)
                    AlbumFolderFragment.folderImagesAdapter.notifyDataSetChanged();
                if (PhotoGridFragment.photoAdapter != null)
                    PhotoGridFragment.photoAdapter.notifyDataSetChanged();

                notifyDataSetChanged();
                // Writes the new count in parentheses; two images left reads "(2)".
                GalleryActivity.totalText.setText("(" + GalleryActivity.selectedImages.size() + ")");
            }
        });
    }

    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        CustomImageViewcrop image;
        ImageView removeButton;

        public SelectedImageViewHolder(View itemView) {
            super(itemView);

            image = (CustomImageViewcrop) itemView.findViewById(R.id.imgtrail);

            removeButton = (ImageView) itemView.findViewById(R.id.closetrail);
        }
    }
}
