/*
 * Tests SecurityRuleStore over olg_security, emptied before each test: adding, reading per action
 * and in total, removing, statement closing and the per-minute connection limit, plus
 * ConnectionPool's null on an unreachable database.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SecurityRuleStoreTest {
    private final SecurityRuleStore store = new SecurityRuleStore(TestDb.POOL);

    @BeforeEach
    void clean() throws Exception {
        TestDb.exec("DELETE FROM olg_security");
    }

    /**
     * Renders each rule as action, address and comment in the set's iteration order, so the
     * assertions also check ordering.
     */
    private static List<String> describe(Set<AccessRule> rules) {
        List<String> out = new ArrayList<>();
        rules.forEach(r -> out.add(r.getAction() + " " + r.getAddress() + " " + r.getComment()));
        return out;
    }

    @Test
    void rulesAreStoredReadPerActionMergedAndRemoved() {
        // With no rules for an action, getEntries gives null, not an empty set.
        assertNull(store.getEntries(SecurityAction.DENY_IP));
        assertEquals(1, store.addEntry(SecurityAction.DENY_IP, "10.0.0.9"));
        assertEquals(1, store.addEntryWithComment(SecurityAction.DENY_IP, "10.0.0.1", "spam"));
        // A rule added with an empty comment reads back with a null comment, as the expected
        // strings show.
        assertEquals(1, store.addEntry(new AccessRule(SecurityAction.GRANT_MAC, "00:aa", "")));
        store.addEntry(SecurityAction.GRANT_IP, "10.0.0.5");
        store.addEntry(SecurityAction.DENY_MAC, "ff:ee");

        // Both results come back in address order, whatever the insert order; the full set
        // interleaves actions by address.
        assertEquals(List.of("DENY_IP 10.0.0.1 spam", "DENY_IP 10.0.0.9 null"),
                describe(store.getEntries(SecurityAction.DENY_IP)));
        assertEquals(List.of("GRANT_MAC 00:aa null", "DENY_IP 10.0.0.1 spam", "GRANT_IP 10.0.0.5 null",
                "DENY_IP 10.0.0.9 null", "DENY_MAC ff:ee null"), describe(store.getAllEntries()));

        assertEquals(1, store.removeEntry(SecurityAction.DENY_IP, "10.0.0.9"));
        // Removal matches action and address together, so a GRANT_IP rule for a DENY_IP address
        // removes nothing and returns 0.
        assertEquals(0, store.removeEntry(new AccessRule(SecurityAction.GRANT_IP, "10.0.0.9")));
        assertEquals(List.of("DENY_IP 10.0.0.1 spam"), describe(store.getEntries(SecurityAction.DENY_IP)));
    }

    @Test
    void readingRulesClosesItsStatements() throws Exception {
        store.addEntry(SecurityAction.DENY_IP, "10.0.0.1");
        Connection real = TestDb.POOL.getConnection();
        List<Statement> opened = new ArrayList<>();
        // The proxy forwards every call to a real pooled connection and records each Statement a
        // method returns, so the test sees every statement the store opened.
        Connection tracked = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    Object result = method.invoke(real, args);
                    if (result instanceof Statement st) {
                        opened.add(st);
                    }
                    return result;
                });
        // This pool opens nothing itself; every request gets the tracking connection.
        ConnectionPool pool = new ConnectionPool(null, null, null) {
            @Override
            public Connection getConnection() {
                return tracked;
            }
        };
        try {
            assertEquals(1, new SecurityRuleStore(pool).getAllEntries().size());
        } finally {
            TestDb.POOL.releaseConnection(real);
        }
        // Reading all rules must open exactly four statements and close every one.
        assertEquals(4, opened.size());
        for (Statement st : opened) {
            assertTrue(st.isClosed());
        }
    }

    @Test
    void connectionLimitComesFromItsRowElseFour() throws Exception {
        assertEquals(4, store.getMaxConnectionsPerMinute());
        // The limit lives in the action column of the row whose address is AccessRule.PROP_MCM;
        // without that row the store answers 4.
        TestDb.exec("INSERT INTO olg_security (action, addr) VALUES (?, ?)", 12, AccessRule.PROP_MCM);
        assertEquals(12, store.getMaxConnectionsPerMinute());
    }

    @Test
    void poolGivesNullWhenTheDatabaseCannotBeReached() {
        // The database at this address cannot be reached, so the pool must answer null rather than
        // throw.
        assertNull(new ConnectionPool("jdbc:mariadb://localhost:1/none", "nobody", "none").getConnection());
    }
}
