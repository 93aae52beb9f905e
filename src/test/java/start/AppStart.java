/*
 * Runs the app to produce screenshots. A CatalogueServer started with port 0 serves the data file,
 * and AppConfig.baseUrl points the app at it. Main starts from its launcher intent, and its back
 * image leads to MainActivity, whose pager is stepped through four tabs. show prints every
 * visible, non-empty text and renders the decor view to a PNG under target/; native graphics mode
 * is what lets the canvas draw real pixels.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import melretix.usbdriver.MainActivity;
import melretix.usbdriver.R;
import melretix.usbdriver.activity.MainHost;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppConfig;

/**
 * Starts the app under Robolectric, its host here (not a test; the README tells how to run it):
 * Main from its launcher intent, then the catalogue from Main's "More Apps" image, served by the
 * catalogue stand-in on 127.0.0.1. Prints each screen's texts and saves it as a PNG in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CatalogueServer server = CatalogueServer.start(0, CatalogueServer.readDataFile());
        // Set before MainActivity is built, so the catalogue it loads comes from this server.
        AppConfig.baseUrl = server.baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("melretix.usbdriver");
        MainHost host = MainHost.start(launch);
        Activity main = host.main.get();
        show("main", main);

        main.findViewById(R.id.back).performClick();
        // Robolectric only records the intent Main started on the click, so MainActivity is built
        // from it and set up by hand.
        Activity catalogue = Robolectric.buildActivity(MainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = catalogue.findViewById(R.id.pager);
        String[] tabs = {"trending", "new", "tools", "hot"};
        for (int i = 0; i < tabs.length; i++) {
            // false turns off the smooth scroll, so the page changes at once and the wait below
            // covers only loading.
            pager.setCurrentItem(i, false);
            waitForGrid();
            show("catalogue-" + tabs[i], catalogue);
        }
        host.stop();
        server.stop();
    }

    /** Gives the fetch thread and the icon loads three seconds to finish. */
    private static void waitForGrid() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            // The real sleep lets background threads run, and idleFor then delivers what they
            // posted to the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(root);
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // target/ if it is missing.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }

    private static void printTexts(View view) {
        // Skips views that are not shown or are fully clipped, so only what is on screen prints;
        // returning here also prunes a hidden group's whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped; Button and EditText are TextViews, so their labels and contents
        // print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
