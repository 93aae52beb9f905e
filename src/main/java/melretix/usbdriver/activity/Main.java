/*
 * Shows the device maker and model and the USB vendor and product ids read from files, and drives
 * a microphone button over a shared recorder thread and the Player service. onCreate loads two
 * interstitial ads and fills the text views. Once per process it also starts Player and the
 * AudioSenderThread. onResume then creates a MicrophoneController that binds to Player and polls
 * its packet count every 100 ms, and onPause stops recording and unbinds it. While incoming
 * packets keep arriving, the button is disabled and recording is stopped; Settings is reloaded
 * whenever its screen returns.
 */
package melretix.usbdriver.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melretix.usbdriver.MainActivity;
import melretix.usbdriver.R;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import ro.ui.pttdroid.codecs.Speex;

import unnamed.AudioSenderThread;

/**
 * Shows device and USB details and starts the Player service and the shared AudioSenderThread.
 * Because `firstStart` is static, that start happens only once per process, even if this activity
 * is created again.
 */
public class Main extends AppCompatActivity {
    /**
     * Bound to the view with id back; clicking it opens MainActivity.
     */
    ImageView btnMoreApps;
    private LinearLayout settingsLayout;
    private TextView manufacturerText,usbInfoText;
    /**
     * Static so the single thread started in startPlayer is shared by every instance of this
     * activity and by each MicrophoneController; it stays null until the first onCreate runs
     * startPlayer.
     */
    private static AudioSenderThread recorder;
    private static Intent serviceIntent;
    /**
     * Replaced on every onResume and unbound on every onPause, so it is only valid between those
     * two calls.
     */
    private MicrophoneController microphoneController;
    /**
     * Cleared by the first startPlayer, so later activity instances in the same process reuse the
     * running service and recorder instead of starting new ones.
     */
    private static boolean firstStart = true;
    /**
     * Google Mobile Ads interstitial, shown after a back press and reloaded each time it is
     * closed.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * Second interstitial, from the adclient SDK, shown when the settings row is clicked.
     */
    private AdClientInterstitial interstitialAd;

    /**
     * Returns the first line of the file, or null when the file is empty or can't be read.
     */
    public static String readFirstLine(String pathName){
        // try-with-resources closes the file on every path, including the early return of the
        // line.
        try (RandomAccessFile reader = new RandomAccessFile(new File(pathName), "r")) {
            return reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the directory from a string resource and then reads two files from it. An empty
     * vendor read is reported as "Permission denied", and an empty product read gives an empty
     * string. Otherwise both ids are shown.
     */
    public static String getUsbInfo(Context context){
        StringBuffer pathBuffer = new StringBuffer(context.getString(R.string.usb_class,
                "virtual", "devices", File.separator, "android_usb", "sys"));
        // Each read below appends a file name straight to this text, so the directory must end
        // with the separator added here.
        pathBuffer.append("android0/");
        // An unreadable or empty vendor file is reported as refused access, and the product file
        // is then not read at all.
        if(TextUtils.isEmpty(readFirstLine(pathBuffer.toString()+"idVendor"))){
            return "Permission denied";
        }else if(TextUtils.isEmpty(readFirstLine(pathBuffer.toString()+"idProduct"))){
            return "";
        }else {
            // Both ids are read again here rather than reused from the checks, and the
            // usb_formatter resource receives vendor first, then product.
            return context.getString(R.string.usb_formatter, readFirstLine(pathBuffer.toString()+"idVendor"),
                    readFirstLine(pathBuffer.toString()+"idProduct"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The ad object must exist before loadInterstitial, which calls loadAd on
        // adMobInterstitial.
        adMobInterstitial = createInterstitial();
        loadInterstitial();

        // setupAdClient creates interstitialAd, so it has to run before load() is called on it.
        setupAdClient();
        interstitialAd.load();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settingsLayout = findViewById(R.id.llSetting);
        settingsLayout.setOnClickListener(new SettingsClickListener());

        manufacturerText = findViewById(R.id.lltxt1);
        manufacturerText.setText(Build.MANUFACTURER + " " + Build.MODEL);

        usbInfoText = findViewById(R.id.lltxt2);
        // The id files are read once on the main thread; the text is not refreshed while the
        // activity lives.
        usbInfoText.setText(getUsbInfo(this));

        Message msg = new Message();
        msg.what = 0;
        new DelayHandler().sendMessageDelayed(msg, 20 * 1000);

        // Must run before onResume, because MicrophoneController and onPause both use the static
        // recorder created here.
        startPlayer();

        btnMoreApps = findViewById(R.id.back);
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including a cancel and any request code, reloads the saved settings so
        // later reads see changes made on the Settings screen.
        Settings.load(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is shown after the default back handling, and only if one has finished loading.
        showInterstitial();
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Loading the next ad on close keeps one ready for the following back press.
                loadInterstitial();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitial;
    }

    private void loadInterstitial() {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // isLoaded keeps show() from being called before a load has completed.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Configures the adclient interstitial with its placement key, type, server, look, refresh
     * interval and a custom parameter, then logs each lifecycle callback; loading is started by
     * onCreate after this returns.
     */
    public void setupAdClient() {
        interstitialAd = new AdClientInterstitial(this);

        HashMap<ParamsType, Object> parameters = new HashMap<ParamsType, Object>();

        parameters.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(
                R.string.adclint_interstitial));
        parameters.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        parameters.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");

        // optional keys
        parameters.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        parameters.put(ParamsType.TEXT_ALIGN, "center");
        parameters.put(ParamsType.REFRESH_INTERVAL, 30);

        // custom parameter
        Map<String, String> custom = new HashMap<String, String>();
        custom.put("param", "1234");
        parameters.put(ParamsType.CUSTOM, custom);

        interstitialAd.setConfiguration(parameters);
        interstitialAd.addClientAdListener(new ClientAdListener() {

            @Override
            public void onReceivedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView view) {
                Log.d("TestApp",
                        "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView view) {
                Log.d("TestApp",
                        "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView view, String message) {
                // Logged on each loading callback to record whether the ad has finished loading at
                // that point.
                if (interstitialAd.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView view) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
            }
        });
    }

    class DelayHandler extends Handler {
        private DelayHandler() {
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Does its work only once per process: loads settings, routes the volume keys to the music
     * stream that Player plays on, opens the Speex codec at the configured quality, starts Player
     * and starts the recorder thread.
     */
    private void startPlayer() {
        if (firstStart) {
            Settings.load(this);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Opened before Player starts, because its receiver thread decodes with Speex whenever
            // settings enable it.
            Speex.open(Settings.getSpeexQuality());

            serviceIntent = new Intent(this, Player.class);
            // A started service keeps running apart from the binding that MicrophoneController
            // makes and drops on each resume and pause.
            startService(serviceIntent);
            recorder = new AudioSenderThread();
            recorder.start();
            firstStart = false;
        }
    }

    /**
     * Tracks the button state as 0 idle, 1 recording and 2 disabled while packets arrive. It binds
     * to Player to read its packet count and reschedules itself on a handler every 100 ms. With
     * mic mode 0 a touch records while held; otherwise each click toggles recording.
     */
    class MicrophoneController implements View.OnClickListener, View.OnTouchListener, Runnable {
        private ImageView microphoneImage;
        private Handler handler;
        private int state;
        /**
         * Packet count seen at the previous poll, compared with the new count to detect incoming
         * audio.
         */
        private int lastLevel;
        /**
         * Set and cleared by PlayerConnection; null until the bind completes and again after a
         * disconnect.
         */
        private Player player;
        /**
         * Serves both as the lock object and as the flag that keeps polling alive; unbindPlayer
         * sets it to false so run stops rescheduling.
         */
        private Boolean runLock;
        private ServiceConnection connection;

        public MicrophoneController() {
            // new Handler() uses the creating thread's looper; the controller is made in onResume,
            // so run executes on the main thread, where the image view may be changed.
            this.handler = new Handler();
            this.state = 0;
            this.lastLevel = 0;
            this.runLock = true;
            init();
        }

        class PlayerConnection implements ServiceConnection {
            private PlayerConnection() {
            }

            public void onServiceConnected(ComponentName className, IBinder service) {
                synchronized (runLock) {
                    // The binder is Player's in-process LocalBinder, so the cast yields the
                    // service object directly.
                    player = ((Player.LocalBinder)service).getService();
                }
            }

            public void onServiceDisconnected(ComponentName className) {
                synchronized (runLock) {
                    player = null;
                }
            }
        }

        @SuppressLint("WrongConstant")
        public void init() {
            this.microphoneImage = findViewById(R.id.microphone_image);
            // Only one listener is installed, so a touch and a click never both change the
            // recording state.
            if (Settings.getMicMode() == 0) {
                this.microphoneImage.setOnTouchListener(this);
                this.microphoneImage.setOnClickListener(null);
            } else {
                this.microphoneImage.setOnTouchListener(null);
                this.microphoneImage.setOnClickListener(this);
            }

            Intent serviceIntent = new Intent(Main.this, Player.class);
            this.connection = new PlayerConnection();
            // BIND_AUTO_CREATE creates Player if it is not running; binding completes later, so
            // player stays null until onServiceConnected.
            bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
            // First poll after 100 ms; run reschedules itself from then on.
            this.handler.postDelayed(this, 100L);
        }

        /**
         * Example: lastLevel 40 and a new count 43 mean three frames arrived, so recording stops
         * and the button shows disabled; if the next poll still reads 43, the button returns to
         * idle. Only a change in the count matters, not its size.
         */
        public void run() {
            synchronized (this.runLock) {
                if (this.runLock && this.player != null) {
                    int currentPacketCount = this.player.getPacketCount();
                    if (currentPacketCount > this.lastLevel) {
                        if (this.state != 2) {
                            // Recording stops before the state changes, so the button never shows
                            // disabled while recording continues.
                            recorder.stopRecording();
                            this.setState(2);
                        }
                    } else if (this.state == 2) {
                        this.setState(0);
                    }
                    // Stored on every poll, so the next comparison sees only the packets received
                    // in the last 100 ms.
                    this.lastLevel = currentPacketCount;
                    this.handler.postDelayed(this, 100L);
                } else if (this.runLock) {
                    // Not bound yet: polls again until onServiceConnected() sets the player.
                    this.handler.postDelayed(this, 100L);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
            // While disabled, touches are ignored, but true is still returned so the view consumes
            // the whole gesture.
            if (this.state != 2) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        recorder.startRecording();
                        this.setState(1);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        this.setState(0);
                        recorder.stopRecording();
                        break;
                    }
                }
            }

            return true;
        }

        public void onClick(View v) {
            // Toggles between idle and recording; in state 2 a click does nothing.
            if (this.state == 0) {
                recorder.startRecording();
                this.setState(1);
            } else if (this.state == 1) {
                this.setState(0);
                recorder.stopRecording();
            }
        }

        /**
         * Keeps the state field and the button image in step; any value other than 0, 1 or 2
         * changes neither.
         */
        public void setState(int state) {
            switch (state) {
                case 0: {
                    this.state = 0;
                    this.microphoneImage.setImageResource(R.drawable.microphone_normal_image);
                    break;
                }
                case 1: {
                    this.state = 1;
                    this.microphoneImage.setImageResource(R.drawable.microphone_pressed_image);
                    break;
                }
                case 2: {
                    this.state = 2;
                    this.microphoneImage.setImageResource(R.drawable.microphone_disabled_image);
                    break;
                }
            }
        }

        /**
         * Resets the button, drops the binding, removes pending polls and clears the flag, so a
         * run already taken from the queue returns without rescheduling; the next onResume builds
         * a new controller and binding.
         */
        public void unbindPlayer() {
            synchronized (this.runLock) {
                this.setState(0);
                unbindService(this.connection);
                this.handler.removeCallbacks(microphoneController);
                this.runLock = false;
            }
        }
    }

    class SettingsClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // Opens Settings with request code 0, and onActivityResult reloads settings when it
            // returns; the adclient interstitial is shown on top only if it has finished loading.
            Intent settingsIntent = new Intent();
            settingsIntent.setClass(Main.this, Settings.class);
            startActivityForResult(settingsIntent, 0);
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        if (interstitialAd != null) {
            interstitialAd.resume();
        }
        // A new controller, and with it a new binding, is made on every resume to pair with the
        // unbind in onPause.
        microphoneController = new MicrophoneController();
    }

    protected void onPause() {
        if (interstitialAd != null) {
            interstitialAd.pause();
        }
        super.onPause();
        // Recording stops on every pause, even when the button was idle, so leaving the screen
        // ends any recording.
        recorder.stopRecording();
        microphoneController.unbindPlayer();
    }

    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
