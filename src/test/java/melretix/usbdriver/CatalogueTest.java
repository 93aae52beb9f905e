/*
 * Drives MainActivity under Robolectric against a CatalogueServer on a free local port, with
 * AppConfig.baseUrl pointed at it in setUp and restored in tearDown. Each test seeds or inspects
 * the cache kept in PrefsStore: the catalogue JSON under exit_json and its fetch time under
 * time_of_get_app_EXIT. It then opens the activity and compares each tab's grid with that tab's
 * slice of a generated catalogue. The fragments fetch off the main thread, so the helpers pump the
 * main looper and poll until results arrive.
 */
package melretix.usbdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import catalogue.CatalogueServer;
import melretix.usbdriver.fragment.HotApps;
import melretix.usbdriver.fragment.NewApps;
import melretix.usbdriver.fragment.ToolsApps;
import melretix.usbdriver.fragment.TrendingApps;
import unnamed.AppConfig;
import unnamed.PrefsStore;

/**
 * The catalogue (MainActivity's four tabs) against a stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * These are in the same order as MainActivity's pages, so an index is both the ViewPager
     * position and the fragment class that showTab looks for.
     */
    private static final Class<?>[] TABS = {TrendingApps.class, NewApps.class, ToolsApps.class, HotApps.class};
    /** First entry of each tab's slice, and the end of the list for the last one. */
    private static final int[] SLICES = {0, 12, 21, 30, 32};
    private static final long HOUR = 60 * 60 * 1000L;

    private CatalogueServer server;
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. baseUrl is set before any activity is built,
        // because HttpRequest reads it on every send.
        server = CatalogueServer.start(0, catalogue("Served"));
        AppConfig.baseUrl = server.baseUrl();
        prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        // Restoring the default keeps a later test from sending requests to a stopped server.
        AppConfig.baseUrl = AppConfig.DEFAULT_BASE_URL;
    }

    @Test
    public void firstVisitFetchesShowsEachSliceAndOpensLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSlices(activity, "Served");
        // The check is at least one rather than exactly one, since more than one tab can fetch.
        assertTrue(server.requests() >= 1);
        assertEquals(catalogue("Served"), prefs.getString("exit_json"));
        assertTrue(cacheAge() < HOUR);
        assertEquals("http://example.com/Served/ac", AppConfig.acLink);
        assertEquals("http://example.com/Served/privacy", AppConfig.privacyLink);

        // A laid-out item of the New tab gets its icon from the server, and a tap opens its link.
        RecyclerView grid = showTab(activity, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(2);
        assertNotNull("item 2 is laid out", item);
        ImageView icon = item.itemView.findViewById(R.id.app_icon);
        // AppAdapter moves icon URLs from the default server onto baseUrl, so the drawable has to
        // come from the local server. Picasso sets it asynchronously, hence the wait.
        waitFor(() -> icon.getDrawable() != null);
        item.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a tap opens something", opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/Served/14", opened.getDataString());
    }

    @Test
    public void cacheYoungerThanSixHoursIsShownWithoutAskingTheServer() {
        // 5 h 50 min is just under six hours, so the cache is shown and the server gets no
        // request.
        seedCache("Cached", 5 * HOUR + 50 * 60 * 1000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSlices(activity, "Cached");
        assertEquals(0, server.requests());
    }

    @Test
    public void cacheSixHoursOldIsFetchedAgain() {
        // 6 h 1 min is just past six hours, so the tabs fetch again and replace both the JSON and
        // its time.
        seedCache("Cached", 6 * HOUR + 60 * 1000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSlices(activity, "Served");
        assertTrue(server.requests() >= 1);
        assertEquals(catalogue("Served"), prefs.getString("exit_json"));
        assertTrue(cacheAge() < HOUR);
    }

    @Test
    public void serverFailureKeepsTheCachedList() throws Exception {
        // With the server answering 500, no fetch succeeds, and the seven-hour-old cache must stay
        // as it is.
        server.respond(500, "server error");
        seedCache("Cached", 7 * HOUR);
        String time = prefs.getString("time_of_get_app_EXIT");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first two tabs fetch at once; wait for both answers, then for anything they might store.
        waitFor(() -> server.requests() >= 2);
        // Half a second more of looping gives any late write a chance to land before the cache is
        // checked.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(catalogue("Cached"), prefs.getString("exit_json"));
        // The fetch time is not renewed either, so the next start still finds an expired cache.
        assertEquals(time, prefs.getString("time_of_get_app_EXIT"));
        assertSlices(activity, "Cached");
    }

    @Test
    public void shortListFillsTheSlicesItReaches() {
        // With 15 apps, tab 0 gets 0 to 11, tab 1 gets only 12 to 14 of its 12 to 20, and tab 2,
        // which starts at 21, gets nothing.
        server.respond(200, catalogue("Short", 15));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(names("Short", 0, 12), shownNames(showTab(activity, 0)));
        assertEquals(names("Short", 12, 15), shownNames(showTab(activity, 1)));
        assertEquals(Collections.emptyList(), shownNames(showTab(activity, 2)));
    }

    @Test
    public void answerAfterTheCatalogueClosedIsStoredWithoutACrash() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer late = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler holds every answer until the latch opens, so each answer arrives after the
        // activity is destroyed.
        late.createContext(CatalogueServer.BASE_PATH + "exit_20/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            byte[] body = catalogue("Late").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        late.start();
        // This uses the same path layout as CatalogueServer, so the fragments' exit_20/ requests
        // reach this handler.
        AppConfig.baseUrl = "http://127.0.0.1:" + late.getAddress().getPort() + CatalogueServer.BASE_PATH;
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on other threads land in this list instead of ending the run, so a
        // crash after destruction is recorded.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            answer.countDown();
            waitFor(() -> catalogue("Late").equals(prefs.getString("exit_json")));
            // This gives the fetching thread time to touch the destroyed screen after it stores
            // the answer; any crash would then be in the list.
            Thread.sleep(500);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            late.stop(0);
        }
    }

    private static String catalogue(String tag) {
        // 32 apps fill the four slices exactly: 12, 9, 9 and 2.
        return catalogue(tag, 32);
    }

    /** Catalogue data of count apps named "<tag> <i>", linked to http://example.com/<tag>/<i>. */
    private static String catalogue(String tag, int count) {
        StringBuilder json = new StringBuilder("{\"ac_link\":\"http://example.com/" + tag + "/ac\","
                + "\"privacy_link\":\"http://example.com/" + tag + "/privacy\",\"data\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"application_name\":\"").append(tag).append(' ').append(i)
                    .append("\",\"application_link\":\"http://example.com/").append(tag).append('/').append(i)
                    .append("\",\"icon\":\"app").append(i).append(".png\"}");
        }
        return json.append("]}").toString();
    }

    private void seedCache(String tag, long age) {
        prefs.putString("exit_json", catalogue(tag));
        // The time is stored in the same dd-MM-yyyy HH:mm:ss form that cacheAge parses, backdated
        // by age.
        prefs.putString("time_of_get_app_EXIT", format().format(new Date(System.currentTimeMillis() - age)));
    }

    private long cacheAge() {
        try {
            return System.currentTimeMillis() - format().parse(prefs.getString("time_of_get_app_EXIT")).getTime();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static SimpleDateFormat format() {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe.
        // Seconds are its finest unit, so ages are exact only to the second.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    }

    /** Each tab's grid shows the names of its slice of the catalogue tagged tag. */
    private void assertSlices(MainActivity activity, String tag) {
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals("tab " + tab, names(tag, SLICES[tab], SLICES[tab + 1]), shownNames(showTab(activity, tab)));
        }
    }

    private static List<String> names(String tag, int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < to; i++) {
            names.add(tag + " " + i);
        }
        return names;
    }

    /** Selects the tab and returns its grid once the grid has an adapter. */
    private RecyclerView showTab(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Without smooth scrolling the page changes at once, and idling the looper then lets the
        // pager attach the fragment.
        pager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager also keeps neighbouring pages' fragments, so the shown one is picked by
            // its class.
            if (TABS[tab].isInstance(fragment)) {
                shown = fragment;
            }
        }
        assertNotNull("tab " + tab + " is shown", shown);
        RecyclerView grid = shown.getView().findViewById(R.id.grid_More_Apps);
        // The grid gets its adapter only once its fragment has a list, which can take a fetch, so
        // this polls.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Binds every item of the grid and reads its name. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> shownNames(RecyclerView grid) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding holders directly reads every item, not only those laid out on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs work posted to the main thread, which is where results from other
            // threads are delivered.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
