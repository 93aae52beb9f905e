package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.internal.ads.zzbn;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

/**
 * The rules the three state classes state: every bit lane is computed alone, the byte arrays are
 * neither read nor written, and instances on one state share its fields.
 */
public class BitsliceTest {
    private static final Field[] FIELDS = zzbn.class.getFields();

    private static long[] lanes(zzbn state) throws Exception {
        long[] words = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) words[i] = FIELDS[i].getLong(state);
        return words;
    }

    private static zzbn stateOf(long[] words) throws Exception {
        zzbn state = new zzbn();
        for (int i = 0; i < FIELDS.length; i++) FIELDS[i].setLong(state, words[i]);
        return state;
    }

    /** Checks the three rules for one class, given how to build an instance and run it once. */
    private static <T> void checkRules(Function<zzbn, T> build, RoundRunner<T> round) throws Exception {
        Random random = new Random(7);
        long[] input = new long[FIELDS.length];
        for (int i = 0; i < input.length; i++) input[i] = random.nextLong();

        // Flip lane 13 in every field: the outputs may differ in lane 13 only.
        long[] flipped = input.clone();
        for (int i = 0; i < flipped.length; i++) flipped[i] ^= 1L << 13;
        byte[] in = {1, 2, 3};
        byte[] out = {4, 5, 6};
        zzbn a = stateOf(input);
        zzbn b = stateOf(flipped);
        round.run(build.apply(a), in, out);
        round.run(build.apply(b), null, null);
        long[] outA = lanes(a);
        long[] outB = lanes(b);
        long changed = 0;
        for (int i = 0; i < outA.length; i++) {
            assertEquals(FIELDS[i].getName(), 0, (outA[i] ^ outB[i]) & ~(1L << 13));
            changed |= outA[i] ^ outB[i];
        }
        assertNotEquals(0, changed);
        assertArrayEquals(new byte[] {1, 2, 3}, in);
        assertArrayEquals(new byte[] {4, 5, 6}, out);
        assertNotEquals(Arrays.toString(input), Arrays.toString(outA));

        // A second instance on the same state starts from what the first left.
        zzbn shared = stateOf(input);
        round.run(build.apply(shared), null, null);
        round.run(build.apply(shared), null, null);
        T single = build.apply(a);
        round.run(single, null, null);
        assertArrayEquals(lanes(a), lanes(shared));
    }

    interface RoundRunner<T> {
        void run(T instance, byte[] in, byte[] out);
    }

    @Test
    public void bitslicedCipherFollowsTheLaneRules() throws Exception {
        checkRules(state -> new BitslicedCipher(state, new CipherAccessTag()),
                BlockCipherCore::processBlock);
    }

    @Test
    public void bitslicePermutationFollowsTheLaneRules() throws Exception {
        checkRules(state -> new BitslicePermutation(state, new AccessTag()),
                StatePermutation::permute);
    }

    @Test
    public void stateTransformFollowsTheLaneRules() throws Exception {
        checkRules(state -> new StateTransform(state, new ConstructorTag()), Step::apply);
    }
}
