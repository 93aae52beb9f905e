/*
 * Runs a foreground service that receives UDP audio frames on a background thread and plays them
 * as 8 kHz mono 16-bit PCM, decoding Speex first when settings enable it. The thread opens a
 * socket for the configured cast type and port and counts every frame it plays. Main's
 * MicrophoneController reads that count through LocalBinder to tell when audio is arriving. A
 * phone call listener stops receiving when a call goes off-hook and resumes when the phone is
 * idle, which makes the thread reopen its track and socket; onDestroy shuts the thread down and
 * removes the listener.
 */
package melretix.usbdriver.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import melretix.usbdriver.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.concurrent.atomic.AtomicInteger;

import ro.ui.pttdroid.codecs.Speex;

import unnamed.AudioUtils;

public class Player extends Service {
    private ReceiverThread audioThread;
    private IBinder binder = new LocalBinder();
    private TelephonyManager telephony;
    private PhoneCallListener phoneListener;

    @SuppressLint("WrongConstant")
	@Override
    public void onCreate() {
        // The receiver thread starts as soon as the service is created, whether by startService
        // from Main or by the first bind.
        this.audioThread = new ReceiverThread();
        this.audioThread.start();
        telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        this.phoneListener = new PhoneCallListener();
        // Call-state events drive stopReceiving and resumeReceiving on audioThread.
        telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getText(R.string.app_name))
                .setContentText(getText(R.string.app_running))
                .setSmallIcon(R.drawable.notif_icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Main.class), 0)).build();

        // Foreground status uses notification id 1; tapping the notification opens Main.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops receiving, ends the thread's outer loop and then stops the call listener.
        this.audioThread.shutdown();
        telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    public int getPacketCount() {

        // Counts frames played since the service was created; the count is never reset, so callers
        // compare successive values.
        return this.audioThread.getPacketCount();
    }

    // The system does not restart this service after killing it.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {

        /**
         * Used by Main's PlayerConnection once binding completes in the same process.
         */
        Player getService() {
            return Player.this;
        }
    }

    /**
     * Loops through opening streams, receiving until stopped, releasing the track, then waiting
     * until resumeReceiving or shutdown notifies it.
     */
    class ReceiverThread extends Thread {

        private byte[] buffer;
        private DatagramPacket packet;
        private AudioTrack audioTrack;
        private DatagramSocket socket;
        /**
         * running ends the thread, while receiving ends only the current receive session and can
         * be set true again.
         */
        private volatile boolean running = true;
        private volatile boolean receiving = true;
        /**
         * Decode target of 160 16-bit samples; at the 8000 Hz track rate that is 20 ms per frame.
         */
        private short[] samples = new short[160];
        /**
         * Atomic because this thread increments it while the main thread reads it through
         * getPacketCount.
         */
        private AtomicInteger packetCounter = new AtomicInteger(0);

        private ReceiverThread() {
        }

        @Override
        public void run() {
            // Audio priority helps playback keep pace with the arriving frames.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            while (isRunning()) {

                // Open all of the required streams.
                this.openStreams();

                // Each frame is received on the socket openStreams() bound, decoded when Speex is
                // on, played and counted. Closing the socket in stopReceiving() makes a blocked
                // receive() throw. The exception is caught and the flag is checked again.
                while (isReceiving()) {
                    try {
                        this.socket.receive(this.packet);
                        if (Settings.useSpeex()) {
                            Speex.decode(this.buffer, this.packet.getLength(), this.samples);
                            this.audioTrack.write(this.samples, 0, this.samples.length);
                        } else {
                            this.audioTrack.write(this.buffer, 0, this.packet.getLength());
                        }
                        // Counted only after a frame was written without an exception.
                        this.packetCounter.incrementAndGet();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }

                // Close all of the streams.
                this.audioTrack.stop();
                // openStreams creates a new AudioTrack on each pass of the outer loop, so this one
                // is released.
                this.audioTrack.release();

                // While still running, wait here until notified.
                synchronized (this) {
                    try {
                        // Checked under the same lock that shutdown and resumeReceiving hold, so a
                        // shutdown that already ran skips the wait.
                        if (this.isRunning()) {
                            this.wait();
                        }
                    } catch (Exception exception) {
                        AudioUtils.logError(this.getClass(), exception);
                    }
                }
            }
        }

        private void openStreams() {

            try {

                // Initialize the Audio Track.
                this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        AudioUtils.bufferSize, AudioTrack.MODE_STREAM);

                // Listen for incoming UDP packets.
                switch (Settings.getCastType()) {
                    case 0: {
                        this.socket = new DatagramSocket(Settings.getPort());
                        this.socket.setBroadcast(true);
                        break;
                    }
                    case 1: {
                        this.socket = new MulticastSocket(Settings.getPort());
                        ((MulticastSocket)this.socket).joinGroup(Settings.getMulticastAddress());
                        break;
                    }
                    case 2: {
                        this.socket = new DatagramSocket(Settings.getPort());
                        break;
                    }
                }

                // Initialize the incoming UDP packet.
                if(Settings.useSpeex()) {
                    this.buffer = new byte[Speex.getEncodedSize(Settings.getSpeexQuality())];
                } else {
                    // Raw mode takes 320 bytes per packet: 160 16-bit samples, the same 20 ms
                    // frame as the Speex path.
                    this.buffer = new byte[320];
                }

                // The packet wraps the buffer, so each receive fills buffer directly and getLength
                // gives the number of bytes used.
                this.packet = new DatagramPacket(this.buffer, this.buffer.length);

                // Start playing the stream.
                this.audioTrack.play();
            } catch (Exception exception) {
                AudioUtils.logError(this.getClass(), exception);
                // Nothing to receive on, e.g. for a port out of range: waits for the next resume.
                this.receiving = false;
            }
        }

        private synchronized boolean isRunning() {

            return this.running;
        }

        private synchronized boolean isReceiving() {

            return this.receiving;
        }

        /**
         * Closing the socket unblocks receive in run; clearing the flag alone would not be seen
         * until another packet arrived.
         */
        public synchronized void stopReceiving() {
            this.receiving = false;

            try {

                // Close the sockets, freeing up their resources.
                if (this.socket instanceof MulticastSocket) {
                    ((MulticastSocket)this.socket).leaveGroup(Settings.getMulticastAddress());
                }

                this.socket.close();
            } catch (Exception exception) {
                AudioUtils.logError(this.getClass(), exception);
            }
        }

        public synchronized void resumeReceiving() {
            // Wakes the wait in run, and the outer loop then opens a fresh track and socket.
            this.receiving = true;
            this.notify();
        }

        /**
         * running becomes false inside the lock before notify, so the woken thread sees it and
         * leaves the outer loop.
         */
        private synchronized void shutdown() {
            this.stopReceiving();
            this.running = false;
            this.notify();
        }
        public int getPacketCount() {

            return this.packetCounter.intValue();
        }
    }

    class PhoneCallListener extends PhoneStateListener {

        private PhoneCallListener() {
        }

        /**
         * A ringing phone changes nothing; receiving stops only once a call is answered or placed.
         */
        public void onCallStateChanged(int state, String incomingNumber) {

            // Pause receiving during a call and resume once the phone is idle.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                audioThread.stopReceiving();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                audioThread.resumeReceiving();
            }
        }
    }
}
