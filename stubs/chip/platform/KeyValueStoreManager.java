// Stand-in for the Matter controller's chip.platform.KeyValueStoreManager (native Matter SDK, not served): the
// storage the controller keeps its state in.
package chip.platform;

public interface KeyValueStoreManager {
    String get(String key);

    void set(String key, String value);

    void delete(String key);
}
