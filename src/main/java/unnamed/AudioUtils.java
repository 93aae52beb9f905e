package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Shared audio helpers of the sender and the player: the buffer size for 8000 Hz mono 16-bit
 * audio, and error logging.
 */
public class AudioUtils {
    /**
     * Set by init(), which runs when the class is first used, so it is valid before either thread
     * builds its AudioRecord or AudioTrack.
     */
    public static int bufferSize;

    static {
        init();
    }

    /**
     * Takes the larger of the record and playback minimums, so one size suits both ends.
     */
    public static synchronized void init() {
        bufferSize = Math.max(
                AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
    }

    public static void logError(Class<?> source, Exception exception) {
        Log.e(source.getSimpleName(), exception.toString(), exception);
    }
}
