/*
 * Robolectric tests of the launcher, run against the media host that Hosted starts and routes
 * plain HTTP through. start builds the activity and waits until the other-apps list has two rows.
 * That needs both the background fetch to finish and the main looper to run onPostExecute. The
 * tests then check row texts, or read the Intents that clicks started from the shadow
 * application's queue.
 */
package msg.videoshayari;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Hosted {

    /** Starts the launcher and waits until the other apps have come from the media host. */
    static MainActivity start() throws InterruptedException {
        // setup() drives the activity through create, start and resume, so its lists are laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two is the number of apps the host serves; getChildCount counts only rows that have been
        // laid out.
        waitFor(() -> activity.otherRecyclerView.getChildCount() == 2);
        return activity;
    }

    static RecyclerView categories(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView_categories);
    }

    @Test
    public void launcherShowsCategoriesAndOtherApps() throws Exception {
        MainActivity activity = start();

        assertEquals(asList("Love Shayari", "Sad Shayari"), texts(categories(activity), R.id.txtTitle));
        // txttable shows each category's table name, taken from the tables resource array.
        assertEquals(asList("love", "sad"), texts(categories(activity), R.id.txttable));
        assertEquals(asList("Shayari Collection", "Status Videos"), texts(activity.otherRecyclerView, R.id.txtTitle));
        assertEquals(asList("Shayari in Hindi to read and share", "Short videos for your status"),
                texts(activity.otherRecyclerView, R.id.txtSubTitle));
    }

    @Test
    public void categoryTapOpensItsVideos() throws Exception {
        // Clicks the second category, "Sad Shayari".
        categories(start()).getChildAt(1).performClick();

        // Takes the earliest started Intent that has not yet been read.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sad Shayari", opened.getStringExtra("title"));
        assertEquals("sad", opened.getStringExtra("table"));
    }

    @Test
    public void installOpensTheStoreOrElseItsWebPage() throws Exception {
        MainActivity activity = start();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

        activity.otherRecyclerView.getChildAt(0).findViewById(R.id.llinstall).performClick();
        // Before checkActivities is turned on, Robolectric starts any Intent, so the market link
        // goes through.
        assertEquals("market://details?id=msg.shayaricollection", application.getNextStartedActivity().getDataString());

        // With only a browser installed, the market link is not handled and the web page opens.
        String page = "https://play.google.com/store/apps/details?id=msg.statusvideos";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        // From here on, startActivity fails for any Intent with no registered resolver, so only
        // the web page Intent registered above can start.
        application.checkActivities(true);
        activity.otherRecyclerView.getChildAt(1).findViewById(R.id.llinstall).performClick();
        assertEquals(page, application.getNextStartedActivity().getDataString());
    }
}
