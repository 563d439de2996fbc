/*
 * Shows one tab's list of song names, filters it with a search box, and downloads a tapped song
 * and its lyrics file. newInstance packs the tab number and the song URL and name lists into
 * arguments. onCreateView reads them back and binds the adapter after a one-second delay. A tap
 * finds the song by its shown name, splits its URL around "/" + songBaseUrl + "/", and, if online,
 * runs SongDownloadTask. That task starts the downloads into a hidden app directory and, when the
 * URL split into two parts, broadcasts "getmusicdata" with the song path, name and tab. While
 * resumed, the fragment also takes "getdata" broadcasts of filtered lists and rebinds the adapter
 * with them.
 */
package com.example.asp_win_7.lyricalstatus.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.PreferenceStore;
import com.example.asp_win_7.lyricalstatus.SelectsongActivityNew;
import com.example.asp_win_7.lyricalstatus.StartActivity;
import com.example.asp_win_7.lyricalstatus.adapter.SongListAdapter;
import com.example.asp_win_7.lyricalstatus.listener.ItemClickTouchListener;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;
import java.util.ArrayList;

public class SongListFragment extends Fragment {
    RecyclerView songRecycler;
    /**
     * Static, and replaced both by the delayed setup in onCreateView and by showFilteredSongs.
     */
    public static SongListAdapter songAdapter;
    ArrayList<String> songs=new ArrayList<>();
    ProgressDialog progressDialog;
    int tabPosition;
    String songPath,songName;
    File songDirectory;
    String songArrayText="Love";
    String[] songSegments;
    /**
     * Cleared when SongDownloadTask starts downloading and set again by either download's
     * completion or error callback. While it is false, a new task only shows a "Please wait.."
     * toast.
     */
    private boolean canDownload = true;
    String songBaseUrl;
    ArrayList<String> songNames=new ArrayList<>();
    private PreferenceStore prefsHelper;
    /**
     * Static, so any class can reach the search box of the view created most recently.
     */
    public static EditText searchEditText;
    SearchView searchView;
    ImageView closeButton;
    /**
     * These argument keys must match the ones read in onCreateView(): "songarray", "song", "songname" and
     * "TAG_NUMBER".
     */
    public static SongListFragment newInstance(int tabNo, String songArray, ArrayList<String> songList, ArrayList<String> songNameList,String[] separated) {
        SongListFragment mf = new SongListFragment();
        Bundle args = new Bundle();
        args.putInt("TAG_NUMBER", tabNo);
        args.putString("songarray", songArray);
        args.putStringArray("separated",separated);
        args.putStringArrayList("song", songList);
        args.putStringArrayList("songname", songNameList);
        mf.setArguments(args);
        return mf;
    }

    // Inflates the layout, reads the arguments and sets up the song list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.songfragmentlayout, container, false);
        songRecycler=(RecyclerView)v.findViewById(R.id.songrecycler);
        searchEditText=(EditText)v.findViewById(R.id.edittext);
        searchView=(SearchView)v.findViewById(R.id.searchview);
        searchView.setFocusable(false);
        closeButton=(ImageView)v.findViewById(R.id.close);
        prefsHelper = new PreferenceStore(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        songArrayText=getArguments().getString("songarray");
        // This string marks where a song URL is split. With songBaseUrl B and the URL h/B/a.mp3,
        // splitting on "/B/" gives the two parts h and a.mp3.
        songBaseUrl=StartActivity.apiKey+songArrayText;
        // The dialog cannot be cancelled by the user. It is shown in onPreExecute and dismissed in
        // onPostExecute or onPause.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        songs=getArguments().getStringArrayList("song");
        tabPosition = getArguments().getInt("TAG_NUMBER");
        songNames=getArguments().getStringArrayList("songname");
        LinearLayoutManager llManager=new LinearLayoutManager(getActivity());
        songRecycler.setLayoutManager(llManager);
        songRecycler.setHasFixedSize(true);
        // The adapter is bound 1000 ms later, with songNames passed as both its shown list and its
        // original list.
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                songAdapter=new SongListAdapter(getActivity(),songNames,songNames);
                songRecycler.setAdapter(songAdapter);
            }
        },1000);

        songRecycler.setItemAnimator(new DefaultItemAnimator());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter comes 1000 ms after the view; text typed before then filters nothing.
                if (songAdapter != null)
                    songAdapter.getFilter().filter((s.toString()));
            }
        });
        songRecycler.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), songRecycler, new ItemClickTouchListener.ItemClickCallback() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(View v, int position) {
                // Hides the keyboard left open by the search box before the download starts.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // songs and songNames must be parallel lists, because one position picks the URL
                // from one and the name from the other. After a search the rows show a filtered
                // list, so the position is that of the row's name in songNames.
                if(songs.size()!=0&&songNames.size()!=0) {
                    // indexOf returns the first exact match, so two songs with the same shown name
                    // both resolve to the first one's URL.
                    position=songNames.indexOf(((TextView)v.findViewById(R.id.textView1)).getText().toString());
                    songPath = songs.get(position);
                    songName=songNames.get(position);
                    songSegments = songPath.split("/" + songBaseUrl + "/");
                }
                // When offline, only the toast is shown and no task runs, so the fields set above
                // wait for the next tap.
                if(AppSettings.isOnline(getActivity()))
                {
                    new SongDownloadTask().execute();
                }
                else
                {
                    Toast.makeText(getActivity(), "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));

        return v;
    }

    /**
     * Starts the song download. Its completion or error callback sets canDownload again, and an
     * error also shows a toast.
     */
    public void downloadSong(String url,String path,String filename) {
        com.downloader.Downloader.download(url,path, filename)
                .build()
                .start(new com.downloader.OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        canDownload=true;
                    }
                    @Override
                    public void onError(com.downloader.DownloadError error) {
                        canDownload=true;
                        Toast.makeText(getActivity(), "Network Error video", Toast.LENGTH_SHORT).show();
                    }

                });
}
    /**
     * An empty filtered list leaves the current adapter in place. A non-empty one gets a new
     * adapter built from the filtered and original lists.
     */
    public void showFilteredSongs(ArrayList<String> filterarray,ArrayList<String> orginalarray)
    {
        if(filterarray.size()!=0) {
            songAdapter = new SongListAdapter(getActivity(), filterarray,orginalarray);
            songRecycler.setAdapter(songAdapter);
        }
    }
    /**
     * Starts the lyrics download. On success it sets canDownload and stores true under
     * "checktxtfile" in the preferences, and on error it sets canDownload and shows a toast.
     */
    public void downloadLyrics(String url,String path,String filename) {
        com.downloader.Downloader.download(url, path, filename)
                .build()
                .start(new com.downloader.OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        canDownload = true;
                        prefsHelper.putBoolean("checktxtfile", true);
                    }

                    @Override
                    public void onError(com.downloader.DownloadError error) {
                        canDownload = true;
                        Toast.makeText(getActivity(), "Network Error video", Toast.LENGTH_SHORT).show();
                    }

                });
    }
    /**
     * Takes no arguments and returns null on every path. onPreExecute and onPostExecute run on the
     * main thread, and doInBackground on a worker thread.
     */
    private class SongDownloadTask extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread before the download: shows the dialog and splits songPath again
         * if the earlier split did not give two parts.
         */
        protected void onPreExecute() {
            progressDialog.show();
            if (songSegments.length != 2) {
                songSegments = songPath.split("/" + songBaseUrl + "/");
            }
        }

        protected String doInBackground(String... sUrl) {
            if (canDownload) {
                canDownload = false;
                // Song and lyrics files share one directory from AppUtils.getHiddenAppDir, created
                // with any missing parents.
                songDirectory = new File(AppUtils.getHiddenAppDir(getActivity()) + File.separator);
                if (!songDirectory.exists()) {
                    songDirectory.mkdirs();
                }
                if (songPath.length() == 0) {
                    return null;
                }
                // The song download starts before the URL is checked, so it runs even when the
                // lyrics URL cannot be built below.
                downloadSong(songPath, songDirectory.getPath(), "mysong.mp3");
                if (songSegments.length != 2) {
                    songSegments = songPath.split("/" + songBaseUrl + "/");
                }
                Log.e("SomgFragmentnew","doInBackground: "+songSegments.length);
                // A URL that does not split into exactly two parts restarts the activity without
                // animation, passing the tab as "tabp", and stops the task without downloading
                // lyrics.
                if(songSegments.length!=2)
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "try after sometime..", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                            startActivity(getActivity().getIntent().putExtra("tabp", tabPosition));
                            getActivity().overridePendingTransition(0, 0);
                        }
                    });

                    return null;
                }
                // The lyrics URL puts StartActivity.secretKey right after songBaseUrl and turns
                // .mp3 into .txt: parts h and a.mp3 become h/B, then the key, then /a.txt.
                StringBuilder lyricspath = new StringBuilder(songSegments[0] + "/" + songBaseUrl).append(StartActivity.secretKey);
                lyricspath = new StringBuilder(lyricspath + "/" + songSegments[1]);
                lyricspath = new StringBuilder((lyricspath + "").replace(".mp3", ".txt"));
                Log.e("lyricspath", "onResponse: " + lyricspath);
                if (songPath.length() != 0 && lyricspath.length() != 0) {
                    downloadLyrics(lyricspath.toString(), songDirectory.getPath(), "mytext.txt");
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Please wait..", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        /**
         * Stops any song playing through SelectsongActivityNew and does not wait for the download
         * callbacks before broadcasting.
         */
        protected void onPostExecute(String result) {
            SelectsongActivityNew.stopSong();
            if (songSegments.length == 2) {
                Intent broadcastData = new Intent("getmusicdata");
                // setPackage limits the broadcast to receivers in this app's own package.
                broadcastData.setPackage(getActivity().getPackageName());
                broadcastData.putExtra("songpath", songPath);
                // The last four characters are cut from the name, so "Tune.mp3" is sent as "Tune".
                broadcastData.putExtra("songname", songName.substring(0,songName.length()-4));
                broadcastData.putExtra("tabpos", tabPosition);
                getActivity().sendBroadcast(broadcastData);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Takes the "filterarry" and "original" string-list extras of a "getdata" broadcast and passes
     * them to showFilteredSongs.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> arrayList= intent.getStringArrayListExtra("filterarry");
            ArrayList<String> orginalarray= intent.getStringArrayListExtra("original");
            showFilteredSongs(arrayList,orginalarray);
        }
    };

    // Listens for filtered song lists while the fragment is resumed
    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter("getdata");
        // This registration is undone in onPause(), and the two calls must stay paired.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        getActivity().registerReceiver(updateReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(updateReceiver);
        super.onPause();
        // The dialog is dismissed on pause as well, so it does not stay up over another screen if
        // the task has not yet finished.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
