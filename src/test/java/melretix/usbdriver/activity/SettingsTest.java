/*
 * Checks that settings changed in Settings reach Main once it comes back. Settings is built from
 * the intent Main started, and its mic mode and port are written through their preferences. Main
 * then gets a cancelled result and resumes.
 */
package melretix.usbdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.ImageView;

import melretix.usbdriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    @SuppressWarnings("deprecation")
    public void changedMicModeAndPortHoldWhenMainComesBack() throws Exception {
        MainHost host = MainHost.start(null);
        ActivityController<Main> main = host.main;
        ImageView mic = main.get().findViewById(R.id.microphone_image);
        assertFalse(mic.hasOnClickListeners());

        main.get().findViewById(R.id.llSetting).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
        ((ListPreference) settings.findPreference("mic_mode")).setValue("1");
        ((EditTextPreference) settings.findPreference("port")).setText("43210");
        settings.finish();

        // The result is delivered between pause and resume as Android would, and it is
        // RESULT_CANCELED, so Main has to pick up the changes on resume, not from a returned
        // value.
        main.pause();
        shadowOf(main.get()).receiveResult(opened, Activity.RESULT_CANCELED, null);
        main.resume();
        assertTrue(mic.hasOnClickListeners());
        assertEquals(43210, Settings.getPort());
        host.stop();
    }
}
