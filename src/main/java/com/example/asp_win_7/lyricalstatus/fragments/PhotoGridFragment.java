/*
 * Lists every external image's file path, newest first by date taken, in a three-column grid, and
 * lets the user select up to 8 of them into GalleryActivity.selectedImages. It reuses
 * AlbumFolderFragment's layout with the album list hidden and the all-images grid shown. The query
 * runs synchronously on the main thread in onCreateView. A tap toggles the tapped path in the
 * shared selection, then updates GalleryActivity's count text and notifies its selected-images
 * adapter.
 */
package com.example.asp_win_7.lyricalstatus.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.example.asp_win_7.lyricalstatus.GalleryActivity;
import com.example.asp_win_7.lyricalstatus.adapter.ImageAdapter;
import com.example.asp_win_7.lyricalstatus.listener.ItemClickTouchListener;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class PhotoGridFragment extends Fragment {

    /**
     * Static and replaced on each view creation, so it refers to the grid made most recently.
     */
    public static ImageAdapter photoAdapter;
    RecyclerView photoRecycler,albumRecycler;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    Uri imageUri;
    Cursor cursor;
    int dataColumnIndex;

    /**
     * Assigned from this layout, but the tap handler writes the count to
     * GalleryActivity.totalText, a different field.
     */
    static TextView totalText;
    static RecyclerView selectedRecycler;
    /**
     * Initializes the Universal Image Loader singleton with memory and disk caching and EXIF-aware
     * display as its default options.
     */
    private void initImageLoader() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity());
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder myConfig = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        config.defaultDisplayImageOptions(myConfig.build());
        imageLoader.init(config.build());
    }
    String sortOrder,currentPath = null;
    /**
     * Grid positions index this list directly, so its order must match what ImageAdapter shows.
     */
    ArrayList<String> photoPaths = new ArrayList<>();

    // Inflates the layout and lists every image of the external storage in a grid
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.albumfragmnet_layout, container, false);
        initImageLoader();
        albumRecycler=(RecyclerView)v.findViewById(R.id.albumrecyclerview);
        albumRecycler.setVisibility(View.GONE);
        // Of the two recyclers in this shared layout, this fragment shows the all-images grid and
        // hides the album list.
        photoRecycler = (RecyclerView) v.findViewById(R.id.MixImageRecyclerview);
        photoRecycler.setVisibility(View.VISIBLE);
        totalText = (TextView) v.findViewById(R.id.listtotal);
        selectedRecycler=(RecyclerView)v.findViewById(R.id.rcvselected);

        imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        sortOrder = MediaStore.Images.Media.DATE_ADDED + "DESC";
        // The query asks for _ID and DATA, but only DATA is read. Rows come newest first by the
        // datetaken column.
        cursor = getActivity().getContentResolver().query(imageUri, columns, null, null, "datetaken DESC");
        // An exception while reading is printed and swallowed, and the grid then shows whatever
        // paths were added before it.
        try {
            if (cursor != null) {
                dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // A view made again on the same fragment lists the images afresh.
                photoPaths.clear();
                while (cursor.moveToNext()) {
                    currentPath = cursor.getString(dataColumnIndex);
                    photoPaths.add(currentPath);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no images found, the grid gets no layout manager, adapter or tap listener, and
        // stays empty.
        if (photoPaths.size() != 0) {
            Log.e("PhotoFragment","onCreateView: "+photoPaths.size());
            photoRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            photoAdapter = new ImageAdapter(getActivity(), photoPaths);
            photoRecycler.setAdapter(photoAdapter);
            // A new listener is added each time the view is created, on the new view's recycler.
            photoRecycler.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), photoRecycler, new ItemClickTouchListener.ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    LinearLayout selectimage = (LinearLayout) v.findViewById(R.id.select);

                    // A shown overlay marks an image already selected, so this tap deselects it.
                    if (selectimage.getVisibility() == View.VISIBLE) {
                        GalleryActivity.selectedImages.remove(photoPaths.get(position));
                        selectimage.setVisibility(View.GONE);
                        GalleryActivity.totalText.setText("(" + GalleryActivity.selectedImages.size() + ")");

                    } else {
                        // The cap is 8: with 8 selected, tapping an unselected image shows only
                        // the toast and leaves the list and overlay unchanged.
                        if(GalleryActivity.selectedImages.size()>=8)
                        {
                            Toast.makeText(getActivity(), "Max 8 Images", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The stored value is the DATA path, the same form AlbumFolderFragment
                            // adds, so selections from both fragments share one list of paths.
                            GalleryActivity.selectedImages.add(photoPaths.get(position));
                            selectimage.setVisibility(View.VISIBLE);
                            GalleryActivity.totalText.setText("(" + GalleryActivity.selectedImages.size() + ")");
                        }
                    }
                    // Both adapters are notified, so this grid's overlays and GalleryActivity's
                    // selected strip follow the changed list.
                    photoAdapter.notifyDataSetChanged();
                    GalleryActivity.selectedAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            }));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
