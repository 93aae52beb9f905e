package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import melretix.usbdriver.activity.Settings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import ro.ui.pttdroid.codecs.Speex;

/**
 * Captures mono 16-bit PCM at 8000 Hz and sends each frame as one UDP datagram to the address
 * chosen by the cast type.
 */
public class AudioSenderThread extends Thread {

    private DatagramSocket socket;
    private DatagramPacket packet;
    private AudioRecord recorder;

    /**
     * 160 samples at 8000 Hz are 20 ms of audio. As raw 16-bit PCM that is 320 bytes, the size of
     * the raw buffer.
     */
    private short[] pcmSamples = new short[160];
    private byte[] buffer;

    private volatile boolean recording = false;
    private volatile boolean running = true;

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        setUp();
        while (isRunning()) {
            recorder.startRecording();
            while (isRecording()) {
                // Either Speex-encode the captured samples or send raw PCM
                if (Settings.useSpeex()) {
                    recorder.read(pcmSamples, 0, 160);
                    Speex.encode(pcmSamples, buffer);
                } else {
                    // The packet wraps the buffer, so both branches fill the datagram payload in
                    // place before send().
                    recorder.read(buffer, 0, 320);
                }
                try {
                    socket.send(packet);
                } catch (Exception e) {
                    AudioUtils.logError(getClass(), e);
                }
            }
            recorder.stop();
            // wait() must hold this monitor. startRecording() takes the same lock and calls
            // notify() to resume capture; if it already ran since the loop ended, there is no wait.
            synchronized (this) {
                try {
                    if (isRunning() && !isRecording()) {
                        wait();
                    }
                } catch (Exception e) {
                    AudioUtils.logError(getClass(), e);
                }
            }
        }
        if (socket != null) socket.close();
        if (recorder != null) recorder.release();
    }

    private void setUp() {
        try {
            AudioUtils.init();

            socket = new DatagramSocket();

            InetAddress ipAddress = null;
            // Cast type 0 is broadcast, 1 is multicast and 2 is unicast, as in Player. Any other
            // value leaves the address null.
            switch (Settings.getCastType()) {
                case 0:
                    // Sending to a broadcast address requires SO_BROADCAST on the socket.
                    socket.setBroadcast(true);
                    ipAddress = Settings.getBroadcastAddress();
                    break;
                case 1:
                    ipAddress = Settings.getMulticastAddress();
                    break;
                case 2:
                    ipAddress = Settings.getUnicastAddress();
                    break;
                default:
                    break;
            }

            if (Settings.useSpeex()) {
                // The Speex frame size depends on the configured quality, so the buffer is sized
                // here rather than fixed.
                buffer = new byte[Speex.getEncodedSize(Settings.getSpeexQuality())];
            } else {
                buffer = new byte[320];
            }
            packet = new DatagramPacket(buffer, buffer.length, ipAddress, Settings.getPort());
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioUtils.bufferSize);
        } catch (Exception e) {
            AudioUtils.logError(getClass(), e);
            // Nothing to send with, e.g. for a port out of range: the thread ends.
            running = false;
        }
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void stopRecording() {
        recording = false;
    }

    public synchronized void startRecording() {
        recording = true;
        notify();
    }

    /**
     * Ends the thread, which then closes its socket and releases the recorder.
     */
    public synchronized void shutdown() {
        recording = false;
        running = false;
        notify();
    }
}
