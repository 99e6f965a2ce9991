package unnamed;

/** The value half of a DataPair. */
public final class ValueInfo {
}
