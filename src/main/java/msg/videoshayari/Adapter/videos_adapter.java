/*
 * Binds the video list of one table: each card shows a YouTube thumbnail and keeps the row's
 * title, serial, video id, text and download value in its own text views, which the click handler
 * reads back to launch the single-video screen. The adapter also owns one interstitial ad, created
 * on the first holder creation and requested again each time it closes, and a tap shows it when
 * one is ready before opening the video.
 */
package msg.videoshayari.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.List;

import msg.videoshayari.R;
import msg.videoshayari.SingleVideoActivity2;

public class videos_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> sno;
    private List<String> title;
    private List<String> video_id;
    private List<String> shayari;
    private List<String> download;
    private List<String> date;
    private List<String> views;
    private String table;

    /**
     * Created lazily by loadads and reused for the adapter's life; null until the first holder is
     * created.
     */
    InterstitialAd interstitialAd;

    Context context;

    int position = 0;

    public videos_adapter(Context context, List<String> sno, List<String> title, List<String> shayari, List<String> download, List<String> video_id, List<String> date, List<String> views, String table) {

        this.context = context;
        this.sno = sno;
        this.title = title;
        this.shayari = shayari;
        this.download = download;
        this.video_id = video_id;
        this.date = date;
        this.views = views;
        this.table = table;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.card_videos, parent, false);

        View_Holder_Other viewHolderOther = new View_Holder_Other(itemView);
        // Called for every new holder, but loadads returns early once the ad object exists, so
        // only the first creation builds and requests an ad.
        loadads();

        return viewHolderOther;


    }

    private void loadads() {
        Log.i("TAG", "Load ad is called");

        if (context == null) {
            Crashlytics.logException(new Exception("Context is null while loading ads"));
            return;
        }

        // Guards against building a second ad object; only its existence is checked here, not
        // whether it has loaded.
        if (interstitialAd != null) {
            Log.d("TAG", "Ad is loaded hence returned");
            return;
        }


        Log.d("TAG", "Ad is not loaded");
        interstitialAd = new InterstitialAd(context.getApplicationContext());

        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial));

        // Requesting again on close means a tap after the ad was shown can find a newly loaded
        // one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        // The first request; later ones come only from onAdClosed.
        requestNewInterstitial();


    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // loadAd works asynchronously; isLoaded stays false until it finishes, so early taps open
        // the video without an ad.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        View_Holder_Other mainHolder = (View_Holder_Other) holder;
        mainHolder.titleView.setText(title.get(position));
        mainHolder.snoView.setText(sno.get(position));
        mainHolder.youtubeView.setText(video_id.get(position));
        mainHolder.shayariView.setText(shayari.get(position));
        mainHolder.downloadView.setText(download.get(position));
        // Every row gets the same table key the adapter was built with.
        mainHolder.tableView.setText(table);


        // The thumbnail is derived from the video id as YouTube's medium-quality still; the
        // loadingthumb placeholder shows until it arrives.
        String thumbnailURL = "https://img.youtube.com/vi/" + video_id.get(position) + "/mqdefault.jpg";
        Picasso.with(context).load(thumbnailURL).placeholder(R.drawable.loadingthumb).into(mainHolder.imageView);


    }


    @Override
    public int getItemCount() {
        // The title list sets the count; sno, video_id, shayari and download are indexed in step
        // and must be at least as long.
        return (null == title ? 0 : title.size());
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Inner holder so its click listener can reach the adapter's context and interstitialAd.
     */
    class View_Holder_Other extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView tableView;
        TextView snoView;
        ImageView imageView;
        TextView youtubeView;
        TextView shayariView;
        TextView downloadView;


        View_Holder_Other(View itemView) {

            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            tableView = (TextView) itemView.findViewById(R.id.txttable);
            snoView = (TextView) itemView.findViewById(R.id.txtsno);
            imageView = (ImageView) itemView.findViewById(R.id.list_image);
            youtubeView = (TextView) itemView.findViewById(R.id.txtyoutube);
            shayariView = (TextView) itemView.findViewById(R.id.txtshayari);
            downloadView = (TextView) itemView.findViewById(R.id.txtdownload);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The ad is shown only when ready, and the video activity starts either way.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                    Intent intent = new Intent(context, SingleVideoActivity2.class);

                    // VideosActivity builds this adapter with the application context, and
                    // starting an activity from a non-Activity context requires the new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", titleView.getText().toString());
                    intent.putExtra("table", tableView.getText().toString());
                    intent.putExtra("sno", snoView.getText().toString());
                    intent.putExtra("youtubeid", youtubeView.getText().toString());
                    intent.putExtra("shayari", shayariView.getText().toString());
                    intent.putExtra("download", downloadView.getText().toString());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }
}
