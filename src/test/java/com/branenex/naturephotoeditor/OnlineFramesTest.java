/*
 * Robolectric tests that run the category screen (BackendNature) and the frame grid
 * (OnlineNatureFrames) against FramesServer on port 80. They check what each screen fetches, what
 * it stores in the Room database and SharedPreferences, and which activity it starts next. The
 * class-wide server serves stubs/frames-server, and any test that stops or swaps it restarts it
 * with that data before it ends, so later tests get the same answers. Screens are driven through
 * waitFor and idle, which advance the main looper and give background threads real time. The
 * database is read or seeded through db, off the main thread.
 */
package com.branenex.naturephotoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.branenex.naturephotoeditor.roomdb.DataDao;
import com.branenex.naturephotoeditor.roomdb.DatabaseClient;
import com.branenex.naturephotoeditor.roomdb.PhotoCategoryItems;
import com.branenex.naturephotoeditor.roomdb.PhotoItems;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import framesserver.FramesServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineFramesTest {
    /**
     * Holds categories.json, items.json and an images folder, the three things FramesServer.start
     * reads or serves.
     */
    private static final File DATA = new File("stubs/frames-server");
    /**
     * Tests reassign this when they restart the server, so stopServer always stops the one
     * currently bound to port 80.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Every restart in this class reuses port 80, so the running server must be stopped before
        // a new one is started.
        server = FramesServer.start(80, DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // Frame downloads are written under the external storage directory, and the test that
        // checks frame_4.png needs it to be mounted.
        ShadowEnvironment.setExternalStorageState("mounted");
        // Registers Picasso's provider, which gives Picasso the context it needs before the
        // activities load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void closeDatabase() throws Exception {
        // Robolectric gives each test a new application. Closing and clearing DatabaseClient's
        // static instance makes the next test's getInstance build a client for its own application
        // instead of reusing this one.
        Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        DatabaseClient client = (DatabaseClient) instance.get(null);
        if (client != null) {
            client.getAppDatabase().close();
        }
        instance.set(null, null);
        // AppStatus keeps the ConnectivityManager of the first context it saw. Clearing it lets a
        // later test's setActiveNetworkInfo(null) reach the instance that the app actually asks.
        Field status = AppStatus.class.getDeclaredField("instance");
        status.setAccessible(true);
        status.set(null, null);
    }

    @Test
    public void categoriesComeFromServerThenFromCacheAndCardOpensFrames() throws Exception {
        BackendNature first = Robolectric.buildActivity(BackendNature.class).setup().get();
        RecyclerView list = first.findViewById(R.id.card_recycler_view);
        // A first launch with an empty database fetches all 3 categories, and LastId is left at
        // the highest category id, 3.
        waitFor(() -> count(list) == 3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(first);
        assertEquals(3, prefs.getInt("LastId", 0));
        assertEquals(3, (int) db(dao -> dao.getCategoryDetails().size()));

        // The second card belongs to category id 2, so clicking it stores "2" as categoryID and
        // starts the frame grid.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardItem).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(OnlineNatureFrames.class.getName(), next.getComponent().getClassName());
        assertEquals("2", prefs.getString("categoryID", ""));

        // The new data set's only category has id 4, which is above LastId 3. If the next launch
        // asked the server, the list would grow to 4 rows.
        Path changed = Files.createTempDirectory("frames");
        Files.writeString(changed.resolve("categories.json"), "[{\"id\":\"4\",\"category_name\":\"New\",\"category_seq\":\"4\"}]");
        Files.writeString(changed.resolve("items.json"), "[]");
        server.stop(0);
        server = FramesServer.start(80, changed.toFile());
        try {
            RecyclerView cached = Robolectric.buildActivity(BackendNature.class).setup().get().findViewById(R.id.card_recycler_view);
            // The test waits for any rows, not for exactly 3, so that a fourth row from the server
            // would show up as a failed assertion instead of a timeout.
            waitFor(() -> count(cached) > 0);
            assertEquals(3, count(cached));
        } finally {
            // Restores the default data in finally, so later tests still see it if an assertion
            // fails.
            server.stop(0);
            server = FramesServer.start(80, DATA);
        }
    }

    @Test
    public void framesAreListedDownloadedThenOpenedInEditor() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Committed before the activity is built, because OnlineNatureFrames reads categoryID to
        // choose which items to ask for.
        prefs.edit().putString("categoryID", "2").commit();
        OnlineNatureFrames frames = Robolectric.buildActivity(OnlineNatureFrames.class).setup().get();
        RecyclerView list = frames.findViewById(R.id.bgGrid);
        waitFor(() -> count(list) == 3);
        // LastItemId holds the highest item id fetched so far, as a string. Category 2's three
        // frames end at id 6.
        assertEquals("6", prefs.getString("LastItemId", ""));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The download runs off the main thread, and the activity finishes only once the file is
        // saved and the row is updated.
        waitFor(frames::isFinishing);
        File file = new File(Environment.getExternalStorageDirectory(), ".natureeditor/frame_4.png");
        // Equal lengths show that the whole served image was written, not just part of it.
        assertEquals(new File(DATA, "images/frame_4.png").length(), file.length());
        PhotoItems row = db(dao -> dao.getItemDetails(2).get(0));
        assertEquals(1, row.getIsDownloaded());
        assertEquals("frame_4.png", row.getImage_url());
        Intent restart = shadowOf(frames).getNextStartedActivity();
        assertEquals(OnlineNatureFrames.class.getName(), restart.getComponent().getClassName());

        // Built from the restart intent the finished activity sent, so any extras it carries reach
        // the new instance.
        OnlineNatureFrames again = Robolectric.buildActivity(OnlineNatureFrames.class, restart).setup().get();
        RecyclerView downloaded = again.findViewById(R.id.bgGrid);
        waitFor(() -> count(downloaded) == 3);
        downloaded.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editor = shadowOf(again).getNextStartedActivity();
        assertEquals(EditPicNature.class.getName(), editor.getComponent().getClassName());
        // Once a frame is downloaded, clicking it passes only the stored file name to the editor,
        // without fetching it again.
        assertEquals("frame_4.png", editor.getStringExtra("img_url_new"));
    }

    @Test
    public void staleCacheFetchesOnlyIdsAfterLastIdAndItsStoredItems() throws Exception {
        storeStaleCache();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // LastItemId 9 as category 3 leaves it: category 2 still asks after its own stored 4.
        prefs.edit().putInt("LastId", 2).putString("LastItemId", "9").putString("categoryID", "2").commit();

        RecyclerView categories = Robolectric.buildActivity(BackendNature.class).setup().get().findViewById(R.id.card_recycler_view);
        waitFor(() -> count(categories) == 2);
        assertEquals(3, prefs.getInt("LastId", 0));
        assertEquals(3, (int) db(dao -> dao.getCategoryDetails().get(1).getCid()));

        RecyclerView frames = Robolectric.buildActivity(OnlineNatureFrames.class).setup().get().findViewById(R.id.bgGrid);
        // The 3 rows are stored item 4 plus category 2's items above 4 from the server.
        waitFor(() -> count(frames) == 3);
        // LastItemId stays at 9 even though category 2's newest id is 6, so this fetch did not
        // lower it.
        assertEquals("9", prefs.getString("LastItemId", ""));

        // Nothing newer on the server the next day: the stored frames are still listed.
        db(dao -> dao.UpdatePhotoItemsLastDate("2000/01/01"));
        RecyclerView again = Robolectric.buildActivity(OnlineNatureFrames.class).setup().get().findViewById(R.id.bgGrid);
        waitFor(() -> count(again) == 3);
    }

    @Test
    public void failingServerIsAskedOnceAndStaleCacheIsShownOffline() throws Exception {
        server.stop(0);
        AtomicInteger asked = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress(80), 0);
        failing.createContext("/", ex -> {
            asked.incrementAndGet();
            // A length of -1 sends the 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("categoryID", "2").commit();
            RecyclerView empty = Robolectric.buildActivity(BackendNature.class).setup().get().findViewById(R.id.card_recycler_view);
            Robolectric.buildActivity(OnlineNatureFrames.class).setup();
            // There is no condition to wait for, so a fixed 30 rounds (about 3 s of looper time)
            // gives any retries the chance to happen.
            for (int i = 0; i < 30; i++) {
                idle();
            }
            // One request per screen: the category list and the frame grid each ask once and do
            // not retry after the 500.
            assertEquals(2, asked.get());
            // With nothing stored and the fetch failed, the category list never gets an adapter.
            assertEquals(null, empty.getAdapter());
        } finally {
            failing.stop(0);
            // Assigned to the static field, so the test below and stopServer use this server.
            server = FramesServer.start(80, DATA);
        }

        storeStaleCache();
        // With no active network, the AppStatus stub reports offline, so both screens must be
        // filled from the stale cache alone. That gives 1 category and 1 frame.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView categories = Robolectric.buildActivity(BackendNature.class).setup().get().findViewById(R.id.card_recycler_view);
        RecyclerView frames = Robolectric.buildActivity(OnlineNatureFrames.class).setup().get().findViewById(R.id.bgGrid);
        waitFor(() -> count(categories) == 1 && count(frames) == 1);
    }

    // Category 1 and category 2's frame 4, stored on an earlier day.
    private static void storeStaleCache() throws Exception {
        PhotoCategoryItems category = new PhotoCategoryItems();
        category.setCid(1);
        category.setCategory_name("Mountains");
        category.setLastDate("2000/01/01");
        PhotoItems item = new PhotoItems();
        item.setServer_id("4");
        item.setImage_url("frame_4.png");
        item.setCid("2");
        item.setLastDate("2000/01/01");
        // db needs a result, so this lambda returns null after inserting both rows.
        db(dao -> { dao.insertCategory(category); dao.insertItems(item); return null; });
    }

    private static int count(RecyclerView list) {
        // Returns 0 until the activity sets an adapter, so waitFor can poll before a list exists.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static <T> T db(Function<DataDao, T> query) throws Exception {
        // Each call gets its own single-thread executor. get() blocks until the query has run and
        // rethrows any failure wrapped in an ExecutionException. getInstance creates a new client
        // if closeDatabase has cleared the old one.
        return Executors.newSingleThreadExecutor().submit(() -> query.apply(
                DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().dataDao())).get();
    }

    // Waits until done holds, then lets the app's trailing reloads finish.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds, about 30 s of looper time and 3 s of real sleep. The
        // assertTrue below then fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
        // Twenty more rounds (about 2 s of looper time) run after the condition holds, so later
        // assertions see the state after any reloads.
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        // Advances the paused main looper's clock by 100 ms and runs whatever falls due. The real
        // sleep lets network and database threads post their results before the next round.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }
}
