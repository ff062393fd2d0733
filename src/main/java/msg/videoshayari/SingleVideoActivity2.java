/*
 * Shows one video screen built entirely from the caller's Intent extras. "title" goes into the
 * toolbar, and "youtubeid" builds both the thumbnail URL and the watch link. "shayari" fills the
 * text view, and "download" is opened exactly as given. Only the thumbnail is fetched, and Picasso
 * loads it asynchronously behind a placeholder.
 */
package msg.videoshayari;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the video that videos_adapter passes in its extras: title, thumbnail and shayari, with
 * buttons that open the video on YouTube and its download URL.
 */
public class SingleVideoActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video);

        Intent intent = getIntent();
        // Declared final so the click listeners below can capture it.
        final String youtubeId = intent.getStringExtra("youtubeid");
        final String download = intent.getStringExtra("download");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setTitle(intent.getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the toolbar's up arrow act like the back key and return to the list.
                SingleVideoActivity2.this.onBackPressed();
            }
        });

        // Built only from the id, with mqdefault as the thumbnail size.
        String thumbnailURL = "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg";
        Picasso.with(this).load(thumbnailURL).placeholder(R.drawable.loadingthumb).into((ImageView) findViewById(R.id.list_image));
        ((TextView) findViewById(R.id.txtshayari)).setText(intent.getStringExtra("shayari"));

        findViewById(R.id.btnplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets whichever installed app handles the watch URL open it;
                // VideosActivityTest checks that the URL ends in the id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + youtubeId)));
            }
        });
        findViewById(R.id.btndownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the download URL through unchanged to whatever app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download)));
            }
        });
    }
}
