/*
 * Robolectric tests of the video list screen, its sort dialog, its no-internet view and the
 * single-video screen, all run against the media host. Each test starts VideosActivity with the
 * title and table extras the category list would send. A fetch counts as finished once the
 * progress bar is GONE. The expected orders follow the host's sorting: most views first by
 * default, newest date first for "latest", and oldest first for "oldest".
 */
package msg.videoshayari;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest extends Hosted {

    /** Starts the screen as the category list does and waits for its fetch. */
    private static VideosActivity start(String title, String table) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
                .putExtra("title", title).putExtra("table", table);
        // setup() takes the activity through resume, which starts its first fetch.
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        waitForFetch(activity);
        return activity;
    }

    private static void waitForFetch(VideosActivity activity) throws InterruptedException {
        // The bar is GONE after both successful and failed fetches, so the failure test uses the
        // same wait.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    private static List<String> titles(VideosActivity activity) {
        return texts(activity.recyclerView, R.id.txtTitle);
    }

    @Test
    public void listsVideosInPopularityOrderUnderItsTitle() throws Exception {
        VideosActivity activity = start("Love Shayari", "love");

        assertEquals(asList("Dil Ki Baat", "Pehli Mohabbat", "Chand Sitare"), titles(activity));
        // The sno values show that the list follows view counts, not sno order.
        assertEquals(asList("2", "1", "3"), texts(activity.recyclerView, R.id.txtsno));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Love Shayari", toolbar.getTitle());
        // The banner is expected to stay hidden, since no ad has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // The toolbar's up arrow is its ImageButton child, and clicking it should finish the
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortChoiceIsSavedShownAndRefetched() throws Exception {
        VideosActivity activity = start("Love Shayari", "love");
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        // Opens the sort action, which shows an AlertDialog with a single-choice list.
        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // With no saved choice, item 0 is checked.
        assertEquals(0, choices.getCheckedItemPosition());
        // Item 1 saves "latest", so the love table arrives newest first: Pehli Mohabbat, Chand
        // Sitare, Dil Ki Baat.
        choices.performItemClick(null, 1, 1);
        waitForFetch(activity);

        assertEquals("latest", activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("sorting", null));
        assertEquals("Sorting by Newest Videos", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Pehli Mohabbat", "Chand Sitare", "Dil Ki Baat"), titles(activity));

        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog reopens with the saved choice checked.
        assertEquals(1, choices.getCheckedItemPosition());
        // Item 2 gives the oldest-first order, the reverse of the latest order above.
        choices.performItemClick(null, 2, 2);
        waitForFetch(activity);
        assertEquals(asList("Dil Ki Baat", "Chand Sitare", "Pehli Mohabbat"), titles(activity));

        // A retry, and the next launch of the screen, keep the chosen order.
        activity.retry_click(null);
        // A retry refetches with the saved sorting, not the default.
        waitForFetch(activity);
        assertEquals(asList("Dil Ki Baat", "Chand Sitare", "Pehli Mohabbat"), titles(activity));
        // A fresh launch reads the saved preference, so the sad table comes oldest first, unlike
        // its popularity order Aansoo, Judaai, Tanhai.
        assertEquals(asList("Judaai", "Aansoo", "Tanhai"), titles(start("Sad Shayari", "sad")));

        // All these fetches share one HTTP cache, so its journal is open once at most.
        Path journal = activity.getCacheDir().toPath().toRealPath().resolve("journal");
        // Lists this process's open file descriptors through /proc, which is Linux-only, and
        // counts those linked to the cache journal.
        try (Stream<Path> files = Files.list(Paths.get("/proc/self/fd"))) {
            assertTrue(files.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(journal);
                } catch (IOException e) {
                    return false;
                }
            }).count() <= 1);
        }
    }

    @Test
    public void failedFetchShowsNoInternetAndRetryRefetches() throws Exception {
        String hostPort = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so
        // requests through that proxy are refused and the fetch fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        VideosActivity activity;
        try {
            activity = start("Sad Shayari", "sad");
        } finally {
            // Restored in finally, so later fetches reach the host even if start throws.
            System.setProperty("http.proxyPort", hostPort);
        }
        View noInternet = activity.findViewById(R.id.llayout_nointernet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lllayout).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen's connectivity check report offline, so a retry
        // only shows a toast and the no-internet view stays.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The retry control is the first child of the no-internet layout.
        View retry = ((ViewGroup) noInternet).getChildAt(0);
        retry.performClick();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        // With the network back, the same click refetches.
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        retry.performClick();
        waitForFetch(activity);
        assertEquals(View.GONE, noInternet.getVisibility());
        // The sad table in default popularity order.
        assertEquals(asList("Aansoo", "Judaai", "Tanhai"), titles(activity));
    }

    @Test
    public void videoTapOpensItsScreenWithPlayAndDownload() throws Exception {
        VideosActivity activity = start("Sad Shayari", "sad");
        RecyclerView list = activity.recyclerView;
        // Row 0 is Aansoo, the most viewed sad video.
        list.getChildAt(0).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleVideoActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("Aansoo", opened.getStringExtra("title"));
        assertEquals("sad", opened.getStringExtra("table"));
        // The extras carry the row's fields from the host data unchanged.
        assertEquals("6", opened.getStringExtra("sno"));
        assertEquals("sd3ffffffff", opened.getStringExtra("youtubeid"));
        assertEquals("Aankhon mein aansoo, labon par hansi.", opened.getStringExtra("shayari"));

        // Builds the single-video screen from the captured Intent, as the system would on a real
        // start.
        SingleVideoActivity2 video = Robolectric.buildActivity(SingleVideoActivity2.class, opened).setup().get();
        assertEquals("Aansoo", ((Toolbar) video.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Aankhon mein aansoo, labon par hansi.",
                ((TextView) video.findViewById(R.id.txtshayari)).getText().toString());
        video.findViewById(R.id.btnplay).performClick();
        // Activities started from the video screen queue on that activity's shadow.
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=sd3ffffffff", play.getDataString());
        video.findViewById(R.id.btndownload).performClick();
        // The download URL is opened exactly as the host data gives it.
        assertEquals("http://media-host.example/download/sad3.mp4", shadowOf(video).getNextStartedActivity().getDataString());
    }
}
