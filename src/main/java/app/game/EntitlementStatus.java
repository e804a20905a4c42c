package app.game;

/**
 * Lifecycle state of an {@link Entitlement}. The status column stores
 * {@link #ordinal()}.
 */
public enum EntitlementStatus {
    /**
     * Order is persisted, because the status column stores ordinals.
     */
    ACTIVE,

    EXPIRED;

    /** A copy of all values, indexed by the ordinal stored in the status column. */
    public static EntitlementStatus[] copyValues() {
        // Returns a fresh array on each call.
        return values();
    }

    /** Looks a status up by its constant name. */
    public static EntitlementStatus parse(final String name) {
        // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
        return Enum.valueOf(EntitlementStatus.class, name);
    }
}
