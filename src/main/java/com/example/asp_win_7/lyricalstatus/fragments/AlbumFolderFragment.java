/*
 * Lists the device's external images grouped into albums and lets the user pick up to 8 of them
 * for GalleryActivity. The MediaStore query runs on the main thread 200 ms after the view is built
 * and sorts newest first by date taken. The file paths are grouped by bucket display name into the
 * static folders list, which is cleared and rebuilt on each load, and shown as a vertical album
 * list. Tapping an album hides that list and shows the album's paths in a three-column grid.
 * Tapping an image there adds its path to GalleryActivity.selectedImages or removes it, then
 * refreshes GalleryActivity's count text and selected-images adapter.
 */
package com.example.asp_win_7.lyricalstatus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.example.asp_win_7.lyricalstatus.GalleryActivity;
import com.example.asp_win_7.lyricalstatus.ModelClass.Album;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.adapter.AlbumAdapter;
import com.example.asp_win_7.lyricalstatus.adapter.ImagesInAlbumAdapter;
import com.example.asp_win_7.lyricalstatus.listener.ItemClickTouchListener;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class AlbumFolderFragment extends Fragment {

    RecyclerView albumImageRecycler,folderRecycler;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Static, so every instance and any other class share one list; each Album holds a title and
     * its image paths in query order.
     */
    public static ArrayList<Album> folders = new ArrayList<>();
    boolean folderFound;
    AlbumAdapter folderAdapter;
    static RecyclerView selectedRecycler;
    /**
     * Set by a tap on an album and read by the image-grid tap to find the album. It stays 0 until
     * the first album is opened.
     */
    int selectedFolderIndex;
    RecyclerView mixImageRecycler;
    /**
     * Static and replaced by a new adapter each time an album is opened, so it always refers to
     * the album shown last.
     */
    public static ImagesInAlbumAdapter folderImagesAdapter;

    /**
     * Gets the Universal Image Loader singleton and initializes it with default display options
     * that cache in memory and on disk and follow EXIF orientation.
     */
    private void initImageLoader() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity());
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder myConfig = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        config.defaultDisplayImageOptions(myConfig.build());
        imageLoader.init(config.build());
    }


    // Inflates the layout and loads the image folders after a short delay
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.albumfragmnet_layout, container, false);
        initImageLoader();
        mixImageRecycler = (RecyclerView) v.findViewById(R.id.MixImageRecyclerview);
        // PhotoGridFragment inflates this same layout and uses this all-images grid, so here it is
        // hidden and only the album list and album grid are used.
        mixImageRecycler.setVisibility(View.GONE);
        folderRecycler = (RecyclerView) v.findViewById(R.id.albumrecyclerview);
        albumImageRecycler = (RecyclerView) v.findViewById(R.id.albumimagerecycle);
        selectedRecycler=(RecyclerView) v.findViewById(R.id.rcvselected);
        // Album contents go in a three-column grid, while the albums themselves are listed one per
        // row.
        albumImageRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        folderRecycler.setLayoutManager(llManager);

        // The Handler is made on the main thread, so loadImageFolders runs there too, which it
        // must, because it sets adapters and listeners on the views found above.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImageFolders();
            }
        }, 200);
        return v;
    }

    /**
     * Rebuilds the static folders list from MediaStore, binds it to the album list, adds the tap
     * handlers for both recyclers, and returns that same static list.
     */
    public ArrayList<Album> loadImageFolders() {
        folders.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // No selection is given, so every external image is read, newest first. For example,
        // images a (Camera), b (Screenshots) and c (Camera) in that order give [Camera: a, c] and
        // [Screenshots: b].
        Cursor c = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null,"datetaken DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the column,
        // which would stop the whole load.
        int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int folderColumnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int index = 0;
        while (c.moveToNext()) {
            String path = c.getString(columnIndex);
            Log.e("Column", path);
            Log.e("Folder", c.getString(folderColumnIndex));

            // Folders are matched by display name only, so two directories with the same name
            // merge into one Album. The index is meaningful only when folderFound is true, and
            // folderFound starts false for each image, whatever an earlier load left in it.
            folderFound = false;
            // A linear search of the albums is made for every image, so the work grows with images
            // times albums.
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).getTitle().equals(c.getString(folderColumnIndex))) {
                    folderFound = true;
                    index = i;
                    break;
                } else {
                    folderFound = false;
                }
            }

            if (folderFound) {
                // Each append copies the album's whole path list into a new list and sets it back,
                // so an album of n images is copied n times during a load.
                ArrayList<String> al = new ArrayList<>();
                al.addAll(folders.get(index).getImages());
                al.add(path);
                folders.get(index).setImages(al);
            } else {
                ArrayList<String> al = new ArrayList<>();
                al.add(path);
                Album folder = new Album();
                folder.setTitle(c.getString(folderColumnIndex));
                folder.setImages(al);

                folders.add(folder);
            }
        }
        c.close();
        // Logging only: prints every album title followed by each of its paths.
        for(int k=0;k<folders.size();k++)
        {
            Log.e("FOLDER",folders.get(k).getTitle());
            for(int e=0;e<folders.get(k).getImages().size();e++)
            {
                Log.e("FILE",folders.get(k).getImages().get(e));
            }
        }
        folderAdapter = new AlbumAdapter(getActivity(), folders);
        folderRecycler.setAdapter(folderAdapter);


        // Opening an album records its position, sets the shared AppSettings.folderSelected flag,
        // swaps the album list for the grid, and binds a new adapter for that album.
        folderRecycler.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), folderRecycler, new ItemClickTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                selectedFolderIndex = position;
                AppSettings.folderSelected = true;
                folderRecycler.setVisibility(View.GONE);
                albumImageRecycler.setVisibility(View.VISIBLE);
                folderImagesAdapter = new ImagesInAlbumAdapter(getActivity(), folders, position);
                albumImageRecycler.setAdapter(folderImagesAdapter);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        }));
        albumImageRecycler.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), folderRecycler, new ItemClickTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped position is taken to index the open album's path list, so the grid
                // adapter must show that album's images in the same order.
                String path=folders.get(selectedFolderIndex).getImages().get(position);
                LinearLayout selectimage=(LinearLayout)v.findViewById(R.id.select);
                // A shown overlay means the image is already selected, so this tap deselects it.
                if(selectimage.getVisibility()==View.VISIBLE)
                {
                    GalleryActivity.selectedImages.remove(path);
                    selectimage.setVisibility(View.GONE);
                    GalleryActivity.totalText.setText("(" + GalleryActivity.selectedImages.size() + ")");

                }
                else
                {
                    // The cap is 8 paths: with 8 already selected, tapping an unselected image
                    // only shows the toast, and its overlay stays hidden.
                    if(GalleryActivity.selectedImages.size()>=8)
                    {
                        Toast.makeText(getActivity(), "Max 8 Images", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // selectedImages is a list of file paths from the DATA column, the same
                        // form PhotoGridFragment adds, and remove() drops the first equal entry.
                        GalleryActivity.selectedImages.add(path);
                        selectimage.setVisibility(View.VISIBLE);
                        GalleryActivity.totalText.setText("(" + GalleryActivity.selectedImages.size() + ")");

                    }
                }
                // Both adapters are refreshed, so the grid overlays and GalleryActivity's strip of
                // selected images follow the list just changed.
                folderImagesAdapter.notifyDataSetChanged();
                GalleryActivity.selectedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));
        return folders;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
