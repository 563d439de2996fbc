/*
 * Spinner adapter that lists fonts, drawing each label in its own typeface loaded from the fonts
 * asset folder. fontFiles sets the number of rows and fontNames supplies each label, so the label
 * array must be at least as long as the file array.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.techno.mypiclyricalvideo.status.R;

public class FontSpinnerAdapter extends BaseAdapter {

    Context context;
    String [] fontFiles;
    String [] fontNames;

    public FontSpinnerAdapter(Context context, String [] fontFiles,String [] fontNames) {
        this.context = context;
        this.fontFiles = fontFiles;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        // The selected item is the asset file name, not the display label.
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers should rely on the position rather than the id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call and ignores convertView. The typeface is created from
        // assets for each row shown.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.scott_myphoto_statusmaker_list_item_spin, parent, false);
        TextView item = (TextView) row.findViewById(R.id.tvitem);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]);
        item.setTypeface(custom_font);
       item.setText(fontNames[position]);
        return row;
    }

}
