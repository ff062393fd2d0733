/*
 * Builds the launcher screen from two lists: a fixed category list made from string-array
 * resources and drawable ids, and a list of other apps loaded from a server. onCreate sets up both
 * RecyclerViews and gives otheradapter the five field lists while they are still empty. It then
 * calls getOtherApps, whose background task downloads the JSON off the main thread. Back on the
 * main thread, showOtherApps appends one entry per JSON object to every list and tells the adapter
 * to redraw.
 */
package msg.videoshayari;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import msg.videoshayari.Adapter.catadapter;
import msg.videoshayari.Adapter.otheradapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: lists the video categories, each opening VideosActivity for its table, and the
 * other apps, fetched as a JSON array.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so showOtherApps can reach its adapter after the fetch; it is
     * package-private, and the tests read it directly.
     */
    RecyclerView otherRecyclerView;

    /**
     * Parallel lists handed to otheradapter by reference: index i in each holds one field of the
     * same app.
     */
    List<String> snoList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    List<String> packageList = new ArrayList<>();
    List<String> iconList = new ArrayList<>();
    List<String> descriptionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One image per entry of the categories and tables arrays.
        int[] images = {R.drawable.cat_love, R.drawable.cat_sad};
        RecyclerView categoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_categories);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row i pairs categories[i] with tables[i]; MainActivityTest checks that tapping a row
        // opens VideosActivity with that category as "title" and that table name as "table".
        categoryRecyclerView.setAdapter(new catadapter(getApplicationContext(),
                getResources().getStringArray(R.array.categories), getResources().getStringArray(R.array.tables), images));

        otherRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_other);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds these lists, not copies of them, so later appends show up once it is
        // notified.
        otherRecyclerView.setAdapter(new otheradapter(this, snoList, titleList, packageList, iconList, descriptionList));

        // Runs after both adapters are set, so showOtherApps always finds an adapter to notify.
        getOtherApps();
    }

    private void getOtherApps() {

        class GetOtherAppsJSON extends AsyncTask<String, Integer, String> {

            @Override
            protected String doInBackground(String... params) {
                try {
                    Request request = new Request.Builder()
                            .url("http://media-host.example/android_o/otherapps.php")
                            .build();
                    // execute() blocks, which is allowed here because this runs on the AsyncTask
                    // worker thread. A non-2xx response still returns its body, which then fails
                    // to parse in showOtherApps and is caught there.
                    return new OkHttpClient().newCall(request).execute().body().string();
                } catch (IOException e) {
                    Log.d("TAG", "Other apps not loaded " + e.getMessage());
                }
                // Null tells onPostExecute that the fetch failed.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // A failed fetch leaves the list empty.
                if (result != null) {
                    showOtherApps(result);
                }
            }
        }
        // doInBackground runs on a worker thread, and onPostExecute then runs on the main thread,
        // where changing the adapter's lists is allowed.
        new GetOtherAppsJSON().execute();
    }

    private void showOtherApps(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            // Each object adds one entry to each of the five lists at the same index, which keeps
            // them parallel.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                snoList.add(jo.getString("sno"));
                titleList.add(jo.getString("title"));
                packageList.add(jo.getString("packagename"));
                iconList.add(jo.getString("icon"));
                descriptionList.add(jo.getString("description"));
            }
            // Called once after all appends, so the rows redraw a single time.
            otherRecyclerView.getAdapter().notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
