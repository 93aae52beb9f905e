package unnamed;

/**
 * Contract for one block step over an input and an output byte array.
 */
public interface BlockCipherCore {
  void processBlock(byte[] in, byte[] out);
}
