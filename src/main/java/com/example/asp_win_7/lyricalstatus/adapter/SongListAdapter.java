/*
 * Lists song names as text rows and supplies a Filter to search them. paths is what the rows show,
 * and originalPaths is the full list the filter searches. A filter pass matches case-insensitive
 * substrings. It leaves paths as it is and broadcasts the matches and the full list in an intent
 * with action "getdata". refresh only re-reads the lists, so the rows change only when whoever
 * holds paths updates it.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> implements Filterable {
    private LayoutInflater inflater;
    /**
     * What the rows show; getItemCount and bindItem read it, and the filter never writes to it.
     */
    ArrayList<String> paths;
    /**
     * The complete list the filter searches and sends back with every result.
     */
    private ArrayList<String> originalPaths;
    Context context;
    private SongFilter filter;
    public SongListAdapter(android.support.v4.app.FragmentActivity context, ArrayList<String> paths, ArrayList<String> original) {
        this.context = context;
        this.paths=paths;
        this.originalPaths=original;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getItemCount() {
        return paths.size();
    }
    @Override
    public SongListAdapter.SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(SongListAdapter.SongViewHolder holder ,int position)
    {
        this.bindItem(holder, position);

    }

    public void bindItem(final SongListAdapter.SongViewHolder holder, final int position) {
        holder.title.setText(this.paths.get(position));
        // The done icon is hidden on every bind, so a recycled row never keeps it visible.
        holder.doneIcon.setVisibility(View.GONE);
    }


    // Shows the current contents of the lists this adapter holds
    public void refresh() {
        notifyDataSetChanged();
    }

    // Sends the filtered and the full list to the screen that shows them
    public void broadcastResults(ArrayList<String> filterarry, ArrayList<String> original)
    {
        Intent intent = new Intent("getdata");
        intent.putStringArrayListExtra("filterarry", filterarry);
        intent.putStringArrayListExtra("original",original);
        context.sendBroadcast(intent);
    }



    public SongListAdapter.SongViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.songlistitem, parent, false);
        SongListAdapter.SongViewHolder container = new SongListAdapter.SongViewHolder(view);
        return container;
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused on later calls.
        if(this.filter == null) {
            this.filter = new SongListAdapter.SongFilter();
        }

        return this.filter;
    }
    private class SongFilter extends Filter {
        private SongFilter() {
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint returns originalPaths itself as the result, not a copy,
            // so the broadcast then carries the same list twice.
            if(constraint != null && constraint.length() > 0) {
                ArrayList tempList=new ArrayList();
                for(int i = 0; i < originalPaths.size(); i++) {
                    String nm = originalPaths.get(i);
                    // Both sides are lowercased before contains, so the constraint "Love" matches
                    // "my love song.mp3".
                    if(nm.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempList.add(originalPaths.get(i));
                    }
                }
                Log.e("count", "performFiltering: "+tempList );
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            } else {
                filterResults.count = originalPaths.size();
                filterResults.values =originalPaths;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Filter calls this on the main thread after performFiltering has run on a worker
                // thread; the result goes out in the broadcast instead of into paths.
                broadcastResults((ArrayList<String>)results.values,originalPaths);
        }
    }
    public class SongViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView doneIcon;
        RelativeLayout contentLayout;
        public SongViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.textView1);
            this.doneIcon = (ImageView)itemView.findViewById(R.id.img_done);
            this.contentLayout=(RelativeLayout)itemView.findViewById(R.id.content_view);
            // Marks the content area as clickable so it takes touch and pressed states.
            this.contentLayout.setClickable(true);
        }
    }




}
