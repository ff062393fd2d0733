/*
 * Shows the videos of one category: it takes the category title and table key from the launching
 * intent, fetches that table's JSON list from the server in the stored sort order, and hands the
 * parsed rows to videos_adapter. Each fetch runs on an AsyncTask that switches between a progress
 * bar, the list and a no-internet panel; retry_click and the sort dialog both run it again. The
 * chosen order is kept in shared preferences under "sorting" and in the sorting field, which
 * getData passes to each request. A banner ad is loaded on creation and hidden if it fails.
 */
package msg.videoshayari;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import msg.videoshayari.Adapter.videos_adapter;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    LinearLayout listLayout;
    LinearLayout noInternetLayout;
    ProgressBar progressBar;

    JSONArray jsonArray = null;

    String title;
    String table;
    String url, jsonData;
    Toast toast;

    List<String> shayariList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();
    List<String> snoList = new ArrayList<>();
    List<String> downloadList = new ArrayList<>();
    List<String> youtubeIdList = new ArrayList<>();
    List<String> dateList = new ArrayList<>();
    List<String> viewsList = new ArrayList<>();

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;

    String sorting;

    /**
     * Made once and shared by every fetch, since a second cache on the same directory would write
     * to the same journal.
     */
    static OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        Intent intent = getIntent();
        // title only labels the toolbar and is not sent to the server; table picks which server
        // table to list.
        title = intent.getStringExtra("title");
        table = intent.getStringExtra("table");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow acts as back, returning to whatever screen launched this
                // one.
                VideosActivity.this.onBackPressed();
            }
        });

        prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Defaults to popularity when nothing has been saved, so a first launch sorts by
        // popularity.
        sorting = prefs.getString("sorting", "popularity");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadads();

        url = "http://media-host.example/android_o/videoshayari.php?table=" + table;

        progressBar = (ProgressBar) findViewById(R.id.progress);
        listLayout = (LinearLayout) findViewById(R.id.lllayout);
        noInternetLayout = (LinearLayout) findViewById(R.id.llayout_nointernet);

        // Initial fetch; the views it toggles are looked up just above, so it must run after them.
        getData(recyclerView, sorting);

    }

    /**
     * Each call starts a new task; recycler and sort are captured for that task, while the results
     * land in the activity's shared fields and lists.
     */
    private void getData(final RecyclerView recycler, final String sort) {

        class GetDataJSON extends AsyncTask<String, Integer, String> {

            private Exception exception;
            HttpURLConnection connection = null;

            @Override
            protected void onPreExecute() {
                // Hides both the list and the no-internet panel while loading, so a retry from the
                // panel shows only the progress bar.
                noInternetLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            protected String loadJson(String... url) {
                try {


                    // Built on each call from the table key and the sort captured by getData.
                    final String URL = "http://media-host.example/android_o/videoshayari.php?table=" + table + "&sorting=" + sort;
                    Log.d("URL", " URL IS " + URL);

                    // Only the first fetch in the process builds the client and its 10 MiB cache
                    // under the app cache directory; later fetches, including those from new
                    // instances of this activity, reuse it.
                    if (client == null) {
                        int cacheSize = 10 * 1024 * 1024; // 10 MiB
                        Cache cache = new Cache(VideosActivity.this.getApplicationContext().getCacheDir(), cacheSize);

                        client = new OkHttpClient.Builder()
                                .cache(cache)
                                .build();
                    }

                    // noCache makes OkHttp check any cached copy with the server before using it,
                    // so a stored body is reused only after the server confirms it; maxAge limits
                    // accepted responses to one day old.
                    CacheControl cacheControl = new CacheControl.Builder()
                            .maxAge(1, TimeUnit.DAYS)
                            .noCache()
                            .build();

                    Request request = new Request.Builder()
                            .cacheControl(cacheControl)
                            .url(URL)
                            .build();

                    Response responses = client.newCall(request).execute();
                    // A non-2xx status is turned into an IOException, closing the response first,
                    // so it falls into the same null-result path as a network failure.
                    if (!responses.isSuccessful()) {
                        responses.close();
                        throw new IOException("HTTP " + responses.code());
                    }
                    return responses.body().string();

                } catch (UnknownHostException e) {
                    Log.d("TAG", "Unknown Host ex " + e.getMessage());
                } catch (MalformedURLException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // Reached only after a caught failure; a null result tells showResult to show the
                // no-internet panel.
                return null;
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs off the main thread, where the blocking execute call may not be made.
                return loadJson(params);
            }

            protected void onPostExecute(String result) {
                showResult(result);
            }

            protected void showResult(String result) {

                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // null means the fetch failed; the panel is left alone if the activity is already
                // finishing. An empty string matches neither branch, which leaves the list area as
                // it was.
                if (result == null) {

                    if (!VideosActivity.this.isFinishing()) {

                        listLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }


                } else if (result != null && result.length() > 0) {

                    noInternetLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);

                    // The body is kept in jsonData for showList, which parses it on the main
                    // thread.
                    jsonData = result;
                    showList(recycler);
                }

            }


        }
        new GetDataJSON().execute();

    }


    /**
     * Expects a JSON array of objects, each with sno, name, shayari, download, youtube_id, date
     * and views readable as strings; a missing key throws JSONException, which is only printed,
     * and then no new adapter is set.
     */
    private void showList(RecyclerView recycler) {

        try {
            jsonArray = new JSONArray(jsonData);
            Log.d("TAG", "JSON array created");

            // Clearing keeps a refetch from appending to the earlier rows; these same list objects
            // are passed to every adapter built here.
            snoList.clear();
            nameList.clear();
            shayariList.clear();
            downloadList.clear();
            youtubeIdList.clear();
            dateList.clear();
            viewsList.clear();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                snoList.add(jo.getString("sno"));
                nameList.add(jo.getString("name"));
                shayariList.add(jo.getString("shayari"));
                downloadList.add(jo.getString("download"));
                youtubeIdList.add(jo.getString("youtube_id"));
                dateList.add(jo.getString("date"));
                viewsList.add(jo.getString("views"));
            }

            // A new adapter for each load; table is passed so each row can forward it to the video
            // screen.
            videos_adapter ladapter = new videos_adapter(getApplicationContext(), snoList, nameList, shayariList, downloadList, youtubeIdList, dateList, viewsList, table);
            recyclerView.setAdapter(ladapter);
            ladapter.notifyDataSetChanged();
            Log.d("TAG", "Before ladapter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void retry_click(View v) {
        // Fetches again in the current sorting only when a connected network exists; otherwise a
        // toast reports it and the panel stays.
        if (isInternetOn()) {

            getData(recyclerView, sorting);

        } else {


            Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
        // Connected only when an active network exists and reports itself connected; no active
        // network gives false.
        if (activeNetworkInfo != null &&
                activeNetworkInfo.isConnected()) {


            return true;

        } else {

            return false;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Banner ad: the request registers one test device, and the view is shown on load and hidden
     * on failure.
     */
    private void loadads() {
        final AdView adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("97A63F556CD9F645C42E1A3658CA1F6C").build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.videosmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sort) {

            // The sort item opens the dialog and consumes the event; other items, such as home, go
            // to the superclass.
            showSortDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The preselected row follows the saved key; an empty or unknown value leaves Popularity
        // checked.
        int selected = 0;
        final CharSequence items[] = new CharSequence[]{"Popularity", "Latest", "Oldest"};

        String sortPrefs = prefs.getString("sorting", "");
        if (sortPrefs.equals("popularity")) {
            selected = 0;
        } else if (sortPrefs.equals("latest")) {
            selected = 1;
        } else if (sortPrefs.equals("oldest")) {
            selected = 2;
        }

        builder.setTitle("Sort Videos By:");
        builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
            // Choosing a row saves its key with commit, which writes synchronously, shows a toast,
            // closes the dialog and fetches again in the new order.
            @Override
            public void onClick(DialogInterface dialog, int i) {

                if (items[i] == "Popularity") {

                    prefsEditor.putString("sorting", "popularity");
                    prefsEditor.commit();

                    showToast("Sorting by Popularity");

                } else if (items[i] == "Latest") {

                    prefsEditor.putString("sorting", "latest");
                    prefsEditor.commit();
                    showToast("Sorting by Newest Videos");

                } else if (items[i] == "Oldest") {
                    prefsEditor.putString("sorting", "oldest");
                    prefsEditor.commit();
                    showToast("Sorting by Oldest Videos");
                }


                dialog.dismiss();

                // The lower-cased label equals the stored key, so this matches what was just
                // saved, and a later retry fetches the same order.
                sorting = items[i].toString().toLowerCase();
                getData(recyclerView, sorting);


            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Cancels the previous toast so quick successive choices replace it instead of queueing behind
     * it.
     */
    void showToast(final String toastString) {

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT);
        toast.show();

    }
}
