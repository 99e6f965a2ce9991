package unnamed;

/** Event: the user's profile (name, avatar) changed (obfuscated name kept from its callers). */
public class ab2 {
}
