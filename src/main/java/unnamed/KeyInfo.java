package unnamed;

/** The key half of a DataPair. */
public final class KeyInfo {
}
