package unnamed;

/**
 * A scan result handed to a device panel (the code the phone's scanner read).
 */
public class cb2 {
}
