/*
 * Takes a KeyInfo and a ValueInfo at construction and declares no fields.
 */
package unnamed;

public final class DataPair {
    public DataPair(KeyInfo keyInfo, ValueInfo valueInfo) {
    }
}
