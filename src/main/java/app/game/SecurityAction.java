package app.game;

/**
 * What an access rule does with an address. olg_security stores the ordinal, so the order is
 * persisted.
 */
public enum SecurityAction {
    GRANT_IP,
    GRANT_MAC,
    DENY_IP,
    DENY_MAC;

    /** All values, indexed by the stored ordinal. */
    public static SecurityAction[] allValues() {
        return values();
    }
}
