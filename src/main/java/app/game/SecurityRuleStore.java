/*
 * Reads and writes access rules in the olg_security table. Each SecurityAction is stored as its
 * ordinal byte, together with an address and an optional comment. Every method borrows one pooled
 * connection and returns it in finally. When the pool yields none, writes return -1 and reads
 * return the default or the set that was passed in. getAllEntries merges the GRANT_IP, GRANT_MAC,
 * DENY_IP and DENY_MAC rules into one sorted set.
 */
package app.game;

import com.metaforge.util.StringUtil;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Set;
import java.util.TreeSet;

public class SecurityRuleStore {
    final ConnectionPool pool;
    private static final String selectByActionSql = "SELECT * FROM olg_security WHERE action=?";
    private static final String insertEntrySql = "INSERT  INTO olg_security ( action,addr,comment )  VALUES  ( ?,?,? ) ";
    private static final String deleteEntrySql = "DELETE  FROM olg_security WHERE action=? AND addr=?";
    private static final String selectActionByAddrSql = "SELECT action FROM olg_security WHERE addr=?";

    public SecurityRuleStore(ConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * Finds the row whose addr is AccessRule.PROP_MCM and reads its action column as the limit. It
     * falls back to 4 when there is no such row or no connection. The value is a byte, so it
     * ranges from -128 to 127.
     */
    @SneakyThrows
    public byte getMaxConnectionsPerMinute() {
        byte maxConnections = 4;
        Connection connection = this.pool.getConnection();
        if (connection != null) {
            try (PreparedStatement st = connection.prepareStatement(selectActionByAddrSql)) {
                st.setString(1, AccessRule.PROP_MCM);
                ResultSet rs = st.executeQuery();
                if (rs.next()) {
                    maxConnections = rs.getByte("action");
                }
                rs.close();
            }
            finally {
                this.pool.releaseConnection(connection);
            }
        }
        return maxConnections;
    }

    @SneakyThrows
    public int removeEntry(SecurityAction action, String addr) {
        int res = -1;
        Connection connection = this.pool.getConnection();
        if (connection != null) {
            try (PreparedStatement st = connection.prepareStatement(deleteEntrySql)) {
                int n = 1;
                st.setByte(n++, (byte)action.ordinal());
                if (!StringUtil.isEmpty(addr)) {
                    st.setString(n++, addr);
                } else {
                    // Null or empty addresses are bound as SQL NULL.
                    st.setNull(n++, Types.VARCHAR);
                }
                res = st.executeUpdate();
            }
            finally {
                this.pool.releaseConnection(connection);
            }
        }
        return res;
    }

    public int addEntry(SecurityAction action, String addr) {
        return this.addEntryWithComment(action, addr, null);
    }

    /**
     * Inserts one row, storing an empty address or comment as NULL. Returns the insert count (1
     * when a row is added), or -1 without a connection.
     */
    @SneakyThrows
    public int addEntryWithComment(SecurityAction action, String addr, String comment) {
        int res = -1;
        Connection connection = this.pool.getConnection();
        if (connection != null) {
            try (PreparedStatement st = connection.prepareStatement(insertEntrySql)) {
                int n = 1;
                st.setByte(n++, (byte)action.ordinal());
                if (!StringUtil.isEmpty(addr)) {
                    st.setString(n++, addr);
                } else {
                    st.setNull(n++, Types.VARCHAR);
                }
                if (!StringUtil.isEmpty(comment)) {
                    st.setString(n++, comment);
                } else {
                    st.setNull(n++, Types.VARCHAR);
                }
                res = st.executeUpdate();
            }
            finally {
                this.pool.releaseConnection(connection);
            }
        }
        return res;
    }

    /**
     * Convenience overloads that unpack an AccessRule into action, address and comment.
     */
    public int addEntry(AccessRule entry) {
        return this.addEntryWithComment(entry.getAction(), entry.getAddress(), entry.getComment());
    }

    public int removeEntry(AccessRule entry) {
        return this.removeEntry(entry.getAction(), entry.getAddress());
    }

    /**
     * Makes four queries in turn, each adding to the set built so far. The result is null if no
     * rule of any of these actions is found.
     */
    public Set<AccessRule> getAllEntries() {
        Set<AccessRule> entries = this.getEntries(SecurityAction.GRANT_IP);
        entries = this.getEntries(SecurityAction.GRANT_MAC, entries);
        entries = this.getEntries(SecurityAction.DENY_IP, entries);
        return this.getEntries(SecurityAction.DENY_MAC, entries);
    }

    public Set<AccessRule> getEntries(SecurityAction action) {
        return this.getEntries(action, null);
    }

    @SneakyThrows
    public Set<AccessRule> getEntries(SecurityAction action, Set<AccessRule> entries) {
        Connection connection = this.pool.getConnection();
        if (connection != null) {
            try (PreparedStatement st = connection.prepareStatement(selectByActionSql)) {
                st.setByte(1, (byte)action.ordinal());
                ResultSet rs = st.executeQuery();
                entries = this.readEntries(rs, entries);
                rs.close();
            }
            finally {
                this.pool.releaseConnection(connection);
            }
        }
        return entries;
    }

    /**
     * Each row becomes a new AccessRule. Because AccessRule ordering ends with a hashCode
     * tie-break, rows with the same action and address normally all stay in the TreeSet.
     */
    protected Set<AccessRule> readEntries(ResultSet rs, Set<AccessRule> entries) throws SQLException {
        while (rs.next()) {
            if (entries == null) {
                entries = new TreeSet<>();
            }
            byte action = rs.getByte("action");
            String addr = rs.getString("addr");
            String comment = rs.getString("comment");
            // Maps the stored byte back to an action by indexing allValues(), so the byte must be
            // a valid index into that array.
            entries.add(new AccessRule(SecurityAction.allValues()[action], addr, comment));
        }
        return entries;
    }
}
