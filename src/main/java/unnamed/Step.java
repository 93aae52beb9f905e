/*
 * Declares a one-method contract that takes an input and an output byte array.
 */
package unnamed;

interface Step {
  void apply(byte[] input, byte[] output);
}
