package msg.videoshayari;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediahost.MediaHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Runs the stand-in media host for a test class and waits on the app's background fetches. */
public abstract class Hosted {

    /**
     * Static, so there is one host per test class, shared by its tests.
     */
    static MediaHost host;

    @BeforeClass
    public static void startHost() throws Exception {
        host = new MediaHost();
        // Set before any activity is built, so the app's requests reach this host.
        host.useAsProxy();
    }

    @AfterClass
    public static void stopHost() {
        host.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. idle() first runs posted main-thread work,
        // such as onPostExecute.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The text of the given view in each row that the list shows. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Counts only the rows laid out as children, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
