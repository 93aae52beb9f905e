package unnamed;

/**
 * Contract for one permutation over an input and an output byte array.
 */
public interface StatePermutation {
  void permute(byte[] input, byte[] output);
}
