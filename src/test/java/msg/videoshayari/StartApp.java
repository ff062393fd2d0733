package msg.videoshayari;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start in its host: launches MainActivity on the media host and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Hosted {

    @Test
    public void start() throws Exception {
        // Reuses MainActivityTest.start, so this also waits for the other apps before printing.
        MainActivity activity = MainActivityTest.start();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Categories: " + texts(MainActivityTest.categories(activity), R.id.txtTitle));
        System.out.println("Other apps: " + texts(activity.otherRecyclerView, R.id.txtTitle)
                + " " + texts(activity.otherRecyclerView, R.id.txtSubTitle));
    }
}
