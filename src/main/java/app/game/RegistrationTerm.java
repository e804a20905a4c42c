package app.game;

/**
 * The term of an {@link Entitlement}. The reg_term column stores {@link #ordinal()}.
 */
public enum RegistrationTerm {
    NONE;

    /** A copy of all values, indexed by the ordinal stored in the reg_term column. */
    public static RegistrationTerm[] copyValues() {
        return values();
    }
}
