package app.game;

/**
 * Why an {@link Entitlement} was registered. The reg_purpose column stores {@link #ordinal()}.
 */
public enum RegistrationPurpose {
    PURCHASE;

    /** A copy of all values, indexed by the ordinal stored in the reg_purpose column. */
    public static RegistrationPurpose[] copyValues() {
        return values();
    }
}
