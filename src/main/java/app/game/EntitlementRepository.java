package app.game;

import java.util.Optional;

/**
 * Data access for {@link Entitlement}, stored in {@code olg_entitlement}.
 * All SQL lives in the implementation ({@link JdbcEntitlementRepository}).
 */
public interface EntitlementRepository {

    /**
     * Inserts the entitlement, or on a duplicate key refreshes the mutable fields
     * (scope flags, status, purpose, term, customer email,
     * {@code current_period_end}) of the existing row.
     *
     * <p>Requires a non-null {@code subscriptionId}, since the stored row is read
     * back by it.</p>
     *
     * @return the stored entitlement, as read back from the database by its
     *         subscription id
     * @throws java.io.IOException on database failure, or when the row cannot be
     *         re-read after the upsert
     */
    Entitlement upsert(Entitlement entitlement);

    /** The entitlement anchored to a subscription id, if any. */
    Optional<Entitlement> findBySubscriptionId(String subscriptionId);

    /**
     * Whether {@code memberId} has an ACTIVE entitlement carrying any of
     * {@code requiredFlags}. Applies the lazy date expiry first: ACTIVE rows whose
     * {@code current_period_end} is before the database's current date are marked
     * EXPIRED before the count, so a read after the term date reports no access.
     */
    boolean hasActiveScope(int memberId, int requiredFlags);

    /**
     * Expires the entitlement anchored to a subscription.
     * @return true if a row was updated
     */
    boolean expireSubscription(String subscriptionId);
}
