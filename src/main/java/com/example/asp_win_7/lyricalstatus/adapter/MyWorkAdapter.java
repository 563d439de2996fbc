/*
 * Backs a list of saved videos, each row showing a thumbnail with delete and share buttons.
 * getView wires the delete button to showDeleteDialog, whose yes button calls deleteFile. It wires
 * the share button to shareVideo, which passes the path to the media scanner before opening a
 * share chooser. showDeleteDialog and deleteFile share the dialog field, so deleteFile depends on
 * a dialog having been shown first.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.asp_win_7.lyricalstatus.MyWork;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;
import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter
{
    LayoutInflater inflater = null;
   private Context context;
   private ArrayList<String> paths;
    /**
     * Holds the last dialog opened by showDeleteDialog; deleteFile dismisses whatever this points
     * to.
     */
    Dialog dialog;

    public MyWorkAdapter(Context context, ArrayList<String > paths) {
        this.context = context;
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.paths=paths;
    }
    private void showDeleteDialog(final int position) {
        // Built on the activity stored in MyWork.activity, not on the adapter's context;
        // setCancelable(false) leaves the no and yes buttons as the only way to close it.
        dialog = new Dialog(MyWork.activity);
        dialog.setContentView(R.layout.deletealert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the path when the button is clicked, using the position captured when the
                // row was last bound.
                deleteFile(paths.get(position), position);
            }
        });
        dialog.show();
    }
    private void deleteFile(String filePath, int position) {
        File file = new File(filePath);

        // The list entry is removed and the view refreshed only when the file existed and
        // File.delete returned true. Otherwise the list stays as it is, but the dialog still
        // closes.
        if (file.exists()) {
            if (file.delete()) {
                paths.remove(position);
                notifyDataSetChanged();
            }
        }

        dialog.dismiss();
    }

    // Scans the video at filePath so it gets a content uri, then opens the share chooser
    public void shareVideo(String fileName, String filePath) {

        // The share chooser opens only from the scan callback, using the uri the scan reports for
        // filePath.
        MediaScannerConnection.scanFile(context, new String[] { filePath },
                null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(Intent.createChooser(shareIntent,
                                "Share Video"));

                    }
                });
    }
    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the listeners and image below are set again
        // on every call, so a reused row takes the current position.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.baxley_mywork_adapter, null);
        }

        ImageView image = (ImageView)convertView.findViewById(R.id.image);
        RelativeLayout del = (RelativeLayout)convertView.findViewById(R.id.delete);
        RelativeLayout share = (RelativeLayout)convertView.findViewById(R.id.share);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f=new File(paths.get(position));
                // The full path is what gets scanned and shared.
                shareVideo(f.getName(),paths.get(position));
            }
        });



        com.bumptech.glide.Glide.with(context).load(this.paths.get(position)).into(image);

        return convertView;
    }
}
