/*
 * Runs JdbcEntitlementRepository against olg_entitlement, emptied before each test, covering
 * upsert keyed by subscription id, lookup, scope checks with lazy expiry, explicit expiry, and
 * Entitlement's own rules.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JdbcEntitlementRepositoryTest {
    private final EntitlementRepository repository = new JdbcEntitlementRepository(TestDb.POOL);

    @BeforeEach
    void clean() throws Exception {
        TestDb.exec("DELETE FROM olg_entitlement");
    }

    @Test
    void upsertStoresThenUpdatesTheSameRow() {
        Entitlement first = new Entitlement(7, 0b0101, "sub-1");
        first.setCurrentPeriodEnd(LocalDate.of(2030, 1, 31));
        Entitlement stored = repository.upsert(first);
        assertTrue(stored.getId() > 0);
        assertEquals(0b0101, stored.getScopeFlags());
        assertEquals(LocalDate.of(2030, 1, 31), stored.getCurrentPeriodEnd());

        // This uses the same subscription id as the first upsert, so the row is updated in place:
        // the id stays, scope flags, status and email are replaced, and the period end becomes
        // null because this entitlement never set one.
        Entitlement second = new Entitlement(7, 0b1000, "sub-1");
        second.setStatus(EntitlementStatus.EXPIRED);
        second.setCustomerEmail("a@example.org");
        Entitlement updated = repository.upsert(second);
        assertEquals(stored.getId(), updated.getId());
        assertEquals(0b1000, updated.getScopeFlags());
        assertEquals(EntitlementStatus.EXPIRED, updated.getStatus());
        // Purpose and term were never set, yet they come back as PURCHASE and NONE.
        assertEquals(RegistrationPurpose.PURCHASE, updated.getPurpose());
        assertEquals(RegistrationTerm.NONE, updated.getTerm());
        assertEquals("a@example.org", updated.getCustomerEmail());
        assertNull(updated.getCurrentPeriodEnd());

        assertEquals(updated.getId(), repository.findBySubscriptionId("sub-1").orElseThrow().getId());
        assertTrue(repository.findBySubscriptionId("unknown").isEmpty());
        // A subscription id made only of whitespace is rejected rather than stored.
        assertThrows(IllegalArgumentException.class, () -> repository.upsert(new Entitlement(7, 1, " ")));
    }

    @Test
    void accessCheckAppliesLazyExpiry() {
        repository.upsert(new Entitlement(8, 0b0110, "open"));
        // Any shared bit grants access: 0b0110 & 0b0011 leaves 0b0010, while 0b0110 & 0b1001 is
        // zero.
        assertTrue(repository.hasActiveScope(8, 0b0011));
        assertFalse(repository.hasActiveScope(8, 0b1001));

        Entitlement lapsed = new Entitlement(9, 0b0001, "lapsed");
        // A period end two days back makes the check fail and also writes EXPIRED to the stored
        // row, as the lookup below shows.
        lapsed.setCurrentPeriodEnd(LocalDate.now().minusDays(2));
        repository.upsert(lapsed);
        assertFalse(repository.hasActiveScope(9, 0b0001));
        assertEquals(EntitlementStatus.EXPIRED, repository.findBySubscriptionId("lapsed").orElseThrow().getStatus());
    }

    @Test
    void expireSubscriptionMarksTheRowExpired() {
        repository.upsert(new Entitlement(10, 1, "sub-x"));
        // expireSubscription reports whether a row matched: true here, false for an id never
        // stored.
        assertTrue(repository.expireSubscription("sub-x"));
        assertEquals(EntitlementStatus.EXPIRED, repository.findBySubscriptionId("sub-x").orElseThrow().getStatus());
        assertFalse(repository.hasActiveScope(10, 1));
        assertFalse(repository.expireSubscription("unknown"));
    }

    @Test
    void entitlementRules() {
        // The assertions pin bitOf(3) to 0b1000: it overlaps 0b1100 but not 0b0111.
        Entitlement entitlement = new Entitlement(1, Entitlement.bitOf((short) 3), "s");
        assertTrue(entitlement.hasScope(0b1100));
        assertFalse(entitlement.hasScope(0b0111));
        // Once expired, an entitlement no longer has even its own scope bit.
        entitlement.setStatus(EntitlementStatus.EXPIRED);
        assertFalse(entitlement.hasScope(0b1000));
        assertThrows(IllegalArgumentException.class, () -> new Entitlement(1, 0, "s"));

        assertEquals(EntitlementStatus.EXPIRED, EntitlementStatus.parse("EXPIRED"));
        // parse accepts only the constant's exact case.
        assertThrows(IllegalArgumentException.class, () -> EntitlementStatus.parse("expired"));
    }
}
