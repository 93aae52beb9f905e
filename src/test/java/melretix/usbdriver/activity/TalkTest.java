/*
 * Runs the voice link end to end over UDP on 127.0.0.1. Stored preferences pick cast type, port,
 * mic mode and codec, and MainHost starts Main and Player. The shadow microphone yields a tone
 * frame every 20 ms, and a ShadowAudioTrack listener sums every byte Player plays. Each test uses
 * its own port, so sockets from one test do not meet another's. tearDown stops whatever host or
 * lone Player a test made and removes the statically registered track listener.
 */
package melretix.usbdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioRecord;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import melretix.usbdriver.R;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import unnamed.AudioSenderThread;

/**
 * The audio link over loopback: Main's mic drives AudioSenderThread, Player receives, plays and
 * counts, and Main's poll follows the count. Waits are real sleeps, as the audio threads are real.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from the thread that writes to the audio track and read from the test thread, so it
     * is atomic.
     */
    private final AtomicInteger playedBytes = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener trackListener =
            (track, data, format) -> playedBytes.addAndGet(data.length);
    private MainHost host;
    /**
     * Comes from the host when there is one; the call test builds it on its own, and tearDown
     * destroys it only when host is null.
     */
    private ServiceController<Player> player;

    /**
     * A real sleep; an interrupt becomes an AssertionError, so it fails the test and is not
     * swallowed.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() {
        // The microphone gives a 20 ms tone frame per read, as a real one would.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                pause(20);
                // Byte reads get a repeating ramp: each index times 7, cut to a byte.
                for (int i = offset; i < offset + size; i++) data[i] = (byte) (i * 7);
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                pause(20);
                // Short reads get a sine with a period of 6π, about 18.85 samples, at amplitude
                // 8000; the Speex test later expects a peak above 1000 after decoding.
                for (int i = offset; i < offset + size; i++) data[i] = (short) (Math.sin(i / 3.0) * 8000);
                return size;
            }
        });
        // The listener list is static, so tearDown must remove this listener or it would keep
        // counting in later tests.
        ShadowAudioTrack.addAudioDataListener(trackListener);
    }

    @After
    public void tearDown() {
        // host.stop() destroys the Player it started; the call test starts its own.
        if (host != null) host.stop();
        else if (player != null) player.destroy();
        ShadowAudioTrack.removeAudioDataListener(trackListener);
    }

    /**
     * Must run before Main or Settings.load reads the preferences. Values are strings, as the list
     * and text preferences store them. commit writes synchronously, so the next read sees them.
     * speex_quality is always 8 here.
     */
    private void savePrefs(String castType, int port, String micMode, boolean speex) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cast_type", castType)
                .putString("port", String.valueOf(port)).putString("mic_mode", micMode)
                .putBoolean("use_speex", speex).putString("speex_quality", "8").commit();
    }

    /**
     * Keeps the host's Player so the tests can read its packet count and tearDown can reach it.
     */
    private ImageView startMain() throws Exception {
        host = MainHost.start(null);
        player = host.player;
        return host.main.get().findViewById(R.id.microphone_image);
    }

    /**
     * Tells which drawable the image shows from the resource id its shadow recorded when the
     * drawable was created.
     */
    private static int imageOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Runs Main's 100 ms poll while the audio threads work, until the condition holds. */
    private static boolean await(BooleanSupplier condition) {
        // At most 100 rounds of a 50 ms real sleep plus 100 ms of main-looper time: about 5 s of
        // real time and 10 s of looper time. The condition is checked once more after the loop, so
        // a success in the last round still counts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pause(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    @Test
    public void holdToTalkSendsRawFramesThatPlayerPlaysAndMicWaitsWhileTheyArrive() throws Exception {
        savePrefs("0", 42101, "0", false);
        ImageView mic = startMain();

        // Only ACTION_DOWN is dispatched, so the press stays held; nothing in this test releases
        // it.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.microphone_pressed_image, imageOf(mic));

        assertTrue(await(() -> player.get().getPacketCount() > 0));
        // 320 bytes is the frame size the other tests send by hand, so at least one frame's worth
        // was played.
        assertTrue(playedBytes.get() >= 320);
        // Arriving audio stops the recording and disables the mic; it comes back once it stops.
        assertTrue(await(() -> imageOf(mic) == R.drawable.microphone_disabled_image));
        assertTrue(await(() -> imageOf(mic) == R.drawable.microphone_normal_image));
    }

    @Test
    public void toggleModeSendsSpeexFramesThatPlayerDecodes() throws Exception {
        // Mic mode "1" makes each click toggle recording, as the next three clicks check: on, off,
        // then on again for the transfer.
        savePrefs("2", 42102, "1", true);
        ImageView mic = startMain();

        mic.performClick();
        assertEquals(R.drawable.microphone_pressed_image, imageOf(mic));
        mic.performClick();
        assertEquals(R.drawable.microphone_normal_image, imageOf(mic));

        mic.performClick();
        assertTrue(await(() -> player.get().getPacketCount() > 0));
        // The tone comes back out of the decoder as samples, not silence.
        Field thread = Player.class.getDeclaredField("audioThread");
        thread.setAccessible(true);
        Object receiver = thread.get(player.get());
        Field samples = receiver.getClass().getDeclaredField("samples");
        samples.setAccessible(true);
        short peak = 0;
        for (short sample : (short[]) samples.get(receiver)) peak = (short) Math.max(peak, Math.abs(sample));
        assertTrue(peak > 1000);
        assertTrue(await(() -> imageOf(mic) == R.drawable.microphone_disabled_image));
    }

    @Test
    public void pollGoesOnWhileThePlayerIsNotBoundYet() throws Exception {
        savePrefs("2", 42104, "0", false);
        ImageView mic = startMain();
        // A tick with no player, as when the binding completes after the first one.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName(app, Player.class);
        connection.onServiceDisconnected(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        connection.onServiceConnected(name, player.get().onBind(null));

        // Sends a silent 320-byte frame to Player's port each round, until arriving audio turns
        // Main's mic to disabled.
        try (DatagramSocket phone = new DatagramSocket()) {
            DatagramPacket frame = new DatagramPacket(new byte[320], 320,
                    InetAddress.getByName("127.0.0.1"), 42104);
            assertTrue(await(() -> {
                try {
                    phone.send(frame);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return imageOf(mic) == R.drawable.microphone_disabled_image;
            }));
        }
    }

    @Test
    public void senderRestartedBeforeItWaitsSendsAgainAndEndsOnShutdown() throws Exception {
        savePrefs("2", 42105, "0", false);
        // No Main runs here, so the saved preferences are loaded into Settings by hand; the sender
        // takes its target port from there, and the listener binds that port on loopback.
        Settings.load(app);
        try (DatagramSocket listener = new DatagramSocket(42105, InetAddress.getByName("127.0.0.1"))) {
            // The 3 s timeout turns a missing frame into a SocketTimeoutException, which fails the
            // test instead of hanging it.
            listener.setSoTimeout(3000);
            DatagramPacket frame = new DatagramPacket(new byte[320], 320);
            AudioSenderThread sender = new AudioSenderThread();
            sender.start();
            sender.startRecording();
            listener.receive(frame);

            Field recorder = AudioSenderThread.class.getDeclaredField("recorder");
            recorder.setAccessible(true);
            // Holding AudioRecord's private mRecordingStateLock blocks the sender inside the
            // recorder stop. startRecording below then lands in the window before the sender goes
            // back to waiting.
            Field stateLock = AudioRecord.class.getDeclaredField("mRecordingStateLock");
            stateLock.setAccessible(true);
            synchronized (stateLock.get(recorder.get(sender))) {
                sender.stopRecording();
                // The sender has left its loop and waits here to stop the recorder.
                while (sender.getState() != Thread.State.BLOCKED) pause(5);
                // With a 100 ms timeout this reads the frames sent before the stop until none
                // arrive, so the next receive can only see a frame sent after the restart.
                listener.setSoTimeout(100);
                try {
                    while (true) listener.receive(frame);
                } catch (SocketTimeoutException drained) {
                    listener.setSoTimeout(3000);
                }
                sender.startRecording();
            }
            // A frame here shows that the restart made inside the window was not lost.
            listener.receive(frame);

            sender.shutdown();
            // shutdown has to end the thread within 3 s even after the restart.
            sender.join(3000);
            assertFalse(sender.isAlive());
        }
    }

    @Test
    public void callOffHookStopsReceptionAndIdleResumesIt() throws Exception {
        savePrefs("2", 42103, "0", false);
        Settings.load(app);
        // Granted before Player is created, so the permission already holds while its onCreate
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Player is built without Main or a binding; tearDown destroys it through the player
        // field.
        player = Robolectric.buildService(Player.class).create();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        try (DatagramSocket phone = new DatagramSocket()) {
            DatagramPacket frame = new DatagramPacket(new byte[320], 320,
                    InetAddress.getByName("127.0.0.1"), 42103);
            // Sends a frame every 20 ms for up to 100 tries, about 2 s, until the packet count
            // moves past its value on entry.
            BooleanSupplier sendUntilCounted = () -> {
                int before = player.get().getPacketCount();
                for (int i = 0; i < 100 && player.get().getPacketCount() == before; i++) {
                    try {
                        phone.send(frame);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    pause(20);
                }
                return player.get().getPacketCount() > before;
            };
            assertTrue(sendUntilCounted.getAsBoolean());

            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            // 200 ms lets the call-state change reach Player before the count is sampled; the ten
            // frames that follow must leave it unchanged.
            pause(200);
            int duringCall = player.get().getPacketCount();
            for (int i = 0; i < 10; i++) {
                phone.send(frame);
                pause(20);
            }
            assertEquals(duringCall, player.get().getPacketCount());

            // Back at idle, a new frame has to be counted again.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(sendUntilCounted.getAsBoolean());
        }
    }
}
