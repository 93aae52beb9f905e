/*
 * Holds the audio-link preferences in static fields. onCreate shows the preference screen from the
 * settings XML, and load() parses the saved strings into typed values that the synchronized
 * getters hand out. Because load and every getter lock the same class monitor, a reader never sees
 * a load half done. Until load has run, the getters return zeros, false and nulls.
 */
package melretix.usbdriver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import melretix.usbdriver.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Preference screen for the audio link. load() copies the saved values into the static fields
 * behind the getters that Main, Player and AudioSenderThread read.
 */
public class Settings extends PreferenceActivity {
    private static int castType;
    private static InetAddress broadcastAddress;
    private static InetAddress multicastAddress;
    private static InetAddress unicastAddress;
    private static int port;
    private static int micMode;
    private static boolean useSpeex;
    private static int speexQuality;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    /**
     * Reads the saved preferences, with the defaults of the preference XML for unsaved ones.
     */
    public static synchronized void load(Context context) {
        // With false, values the user already saved are never overwritten; the XML defaults only
        // fill keys that were never set, so the getString fallbacks below matter only for keys
        // with no XML default.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // These preferences are stored as strings, so each number is parsed. A stored value that
        // is not an integer makes parseInt throw NumberFormatException out of load, leaving the
        // later fields as they were.
        castType = Integer.parseInt(prefs.getString("cast_type", "0"));
        broadcastAddress = toAddress(prefs.getString("broadcast_address", null));
        multicastAddress = toAddress(prefs.getString("multicast_address", null));
        unicastAddress = toAddress(prefs.getString("unicast_address", null));
        port = Integer.parseInt(prefs.getString("port", "0"));
        micMode = Integer.parseInt(prefs.getString("mic_mode", "0"));
        useSpeex = prefs.getBoolean("use_speex", false);
        speexQuality = Integer.parseInt(prefs.getString("speex_quality", "0"));
    }

    /**
     * An address that does not parse gives null, as a cast type with no address would.
     */
    private static InetAddress toAddress(String address) {
        try {
            // A null or empty name gives the loopback address rather than null, so an unset
            // address reads as loopback. A host name rather than a literal address may cause a DNS
            // lookup on the calling thread.
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public static synchronized int getCastType() {
        return castType;
    }

    public static synchronized InetAddress getBroadcastAddress() {
        return broadcastAddress;
    }

    public static synchronized InetAddress getMulticastAddress() {
        return multicastAddress;
    }

    public static synchronized InetAddress getUnicastAddress() {
        return unicastAddress;
    }

    public static synchronized int getPort() {
        return port;
    }

    public static synchronized int getMicMode() {
        return micMode;
    }

    public static synchronized boolean useSpeex() {
        return useSpeex;
    }

    public static synchronized int getSpeexQuality() {
        return speexQuality;
    }
}
