package app.game;

import java.time.LocalDate;
import java.util.Objects;

/**
 * A member's entitlement to one or more scopes, stored as a row of
 * {@code olg_entitlement}. {@code scopeFlags} is a bitmask; a single flag can be
 * built from its bit position with {@link #bitOf}.
 */
public final class Entitlement {

    /** Mask with all sixteen low scope flag bits set. */
    public static final int MAX_SCOPE_FLAGS = 0xFFFF;

    /**
     * Stays 0 until set, which mapRow does from the stored row.
     */
    private int id;
    private final int memberId;
    private final int scopeFlags;
    private EntitlementStatus status;
    private RegistrationPurpose purpose;
    private RegistrationTerm term;
    /** Subscription id the stored row is looked up by; a blank id is kept as null. */
    private final String subscriptionId;
    private String customerEmail;
    private LocalDate currentPeriodEnd;

    /**
     * @param scopeFlags at least one scope flag, non-zero
     * @param subscriptionId the subscription id anchoring the entitlement;
     *                       null or blank is stored as null
     */
    public Entitlement(final int memberId, final int scopeFlags,
                       final String subscriptionId) {
        // Only zero is rejected. Negative masks and bits above MAX_SCOPE_FLAGS are accepted.
        if (scopeFlags == 0) {
            throw new IllegalArgumentException("scopeFlags must not be zero");
        }
        this.memberId = memberId;
        this.scopeFlags = scopeFlags;
        // Because a blank id becomes null, such an entitlement cannot go through upsert.
        this.subscriptionId = subscriptionId == null || subscriptionId.isBlank()
                ? null : subscriptionId;
        // New entitlements start ACTIVE, as a PURCHASE with term NONE.
        this.status = EntitlementStatus.ACTIVE;
        this.purpose = RegistrationPurpose.PURCHASE;
        this.term = RegistrationTerm.NONE;
    }

    /** The scope flag mask for a single bit position. */
    public static int bitOf(final short bitPosition) {
        // For example, bitOf(3) is 8. Java uses only the low five bits of the shift, so position
        // 31 gives a negative mask and 32 gives 1.
        return 1 << bitPosition;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getScopeFlags() {
        return scopeFlags;
    }

    public EntitlementStatus getStatus() {
        return status;
    }

    public void setStatus(final EntitlementStatus status) {
        // A null status is rejected, unlike purpose and term, which fall back to their defaults.
        this.status = Objects.requireNonNull(status, "status");
    }

    public RegistrationPurpose getPurpose() {
        return purpose;
    }

    public void setPurpose(final RegistrationPurpose purpose) {
        this.purpose = purpose == null ? RegistrationPurpose.PURCHASE : purpose;
    }

    public RegistrationTerm getTerm() {
        return term;
    }

    public void setTerm(final RegistrationTerm term) {
        this.term = term == null ? RegistrationTerm.NONE : term;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(final String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public LocalDate getCurrentPeriodEnd() {
        return currentPeriodEnd;
    }

    public void setCurrentPeriodEnd(final LocalDate currentPeriodEnd) {
        this.currentPeriodEnd = currentPeriodEnd;
    }

    /** True when this entitlement is ACTIVE and carries at least one flag in {@code requiredFlags}. */
    public boolean hasScope(final int requiredFlags) {
        // Any shared bit is enough. For example, flags 0b0110 with required 0b0011 match through
        // bit 1.
        return status == EntitlementStatus.ACTIVE && (scopeFlags & requiredFlags) != 0;
    }
}
