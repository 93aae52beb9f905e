// Stand-in for the app's Speex codec binding (not served here): hands on to JSpeex (Debian's
// libjspeex-java), narrowband, 8000 Hz, mono, one 160-sample frame per call.
package ro.ui.pttdroid.codecs;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.StreamCorruptedException;

public class Speex {
    private static SpeexEncoder encoder;
    private static SpeexDecoder decoder;

    /** Opens the encoder at the given quality (0 to 10) and the decoder. */
    public static synchronized void open(int quality) {
        encoder = new SpeexEncoder();
        encoder.init(0, quality, 8000, 1);
        decoder = new SpeexDecoder();
        decoder.init(0, 8000, 1, false);
    }

    /** Bytes of one encoded 160-sample frame at this quality, the same on both ends. */
    public static int getEncodedSize(int quality) {
        SpeexEncoder sizer = new SpeexEncoder();
        sizer.init(0, quality, 8000, 1);
        sizer.processData(new short[160], 0, 160);
        return sizer.getProcessedDataByteSize();
    }

    /** Encodes one frame of samples into encoded, which holds getEncodedSize bytes. */
    public static synchronized void encode(short[] samples, byte[] encoded) {
        encoder.processData(samples, 0, samples.length);
        encoder.getProcessedData(encoded, 0);
    }

    /** Decodes one frame of length bytes into samples. */
    public static synchronized void decode(byte[] encoded, int length, short[] samples) {
        try {
            decoder.processData(encoded, 0, length);
            decoder.getProcessedData(samples, 0);
        } catch (StreamCorruptedException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
