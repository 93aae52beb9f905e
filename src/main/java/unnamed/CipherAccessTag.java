package unnamed;

/**
 * Tag type passed to a public constructor; it holds nothing.
 */
public final class CipherAccessTag {
}
