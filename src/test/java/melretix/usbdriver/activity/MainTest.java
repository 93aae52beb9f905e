/*
 * Robolectric checks of Main, each started through MainHost and stopped at its end. The launcher
 * intent resolves to Main and fills its two info texts. The back image starts the catalogue
 * activity. The settings row starts Settings, and pausing, resuming and pressing back leave Main
 * finishing.
 */
package melretix.usbdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import melretix.usbdriver.MainActivity;
import melretix.usbdriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launcherOpensMainWithDeviceAndUsbInfo() throws Exception {
        // The intent is resolved from the merged manifest, so this also proves Main is the
        // launcher activity of the package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("melretix.usbdriver");
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        MainHost host = MainHost.start(launch);
        Main main = host.main.get();

        assertEquals(Build.MANUFACTURER + " " + Build.MODEL,
                ((TextView) main.findViewById(R.id.lltxt1)).getText().toString());
        // Here the sysfs files can't be opened, which reads as no vendor id.
        assertEquals("Permission denied",
                ((TextView) main.findViewById(R.id.lltxt2)).getText().toString());
        host.stop();
    }

    @Test
    public void backImageOpensTheCatalogue() throws Exception {
        MainHost host = MainHost.start(null);
        host.main.get().findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(host.main.get()).getNextStartedActivity().getComponent().getClassName());
        host.stop();
    }

    @Test
    public void adFlowsRunWithNoAdLoaded() throws Exception {
        MainHost host = MainHost.start(null);
        Main main = host.main.get();

        main.findViewById(R.id.llSetting).performClick();
        assertEquals(Settings.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This runs Main's resume path a second time before back is pressed; the test passes only
        // if neither step nor the click above needs a loaded ad.
        host.main.pause().resume();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        host.stop();
    }
}
