/*
 * Stores and reads entitlement rows through JDBC. Enum fields are written as their ordinals and
 * dates are converted to and from java.sql.Date. Each public method takes one connection from the
 * pool, runs its prepared statements on it, and hands it back in a finally block. A SQLException
 * is wrapped in an IOException, which Lombok's @SneakyThrows lets escape undeclared. upsert writes
 * and then reads the row back on the same connection by subscription id, and hasActiveScope runs
 * the lapsed-date update before its count, so the count sees the refreshed status.
 */
package app.game;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Optional;

import lombok.SneakyThrows;

/**
 * {@link EntitlementRepository} backed by the {@code olg_entitlement} table.
 *
 * <p>A checked {@link SQLException} is wrapped in an {@link IOException}, which the
 * public methods throw without declaring it.</p>
 */
public class JdbcEntitlementRepository implements EntitlementRepository {

    /**
     * Inserts a row, or on a duplicate key refreshes every column except
     * {@code member_id} and {@code subscription_id}.
     */
    static final String UPSERT_SQL =
            "INSERT  INTO olg_entitlement (member_id,scope_flags,status,reg_purpose,reg_term,subscription_id,customer_email,current_period_end) "
                    + " VALUES (?,?,?,?,?,?,?,?)"
                    + " ON DUPLICATE KEY UPDATE scope_flags=VALUES(scope_flags),status=VALUES(status),reg_purpose=VALUES(reg_purpose),reg_term=VALUES(reg_term),customer_email=VALUES(customer_email),current_period_end=VALUES(current_period_end)";

    /**
     * mapRow reads every one of these names by label, so any SELECT that feeds mapRow must include
     * all of them.
     */
    static final String COLUMNS =
            "id,member_id,scope_flags,status,reg_purpose,reg_term,subscription_id,customer_email,current_period_end";

    /**
     * Only the first matching row is used, because the private finder calls next() once.
     */
    static final String SELECT_BY_SUBSCRIPTION_SQL =
            "SELECT " + COLUMNS + " FROM olg_entitlement WHERE subscription_id=?";

    /**
     * Lazy expiry: an ACTIVE row whose end date has passed is marked EXPIRED.
     * The database's own CURDATE() is the clock.
     */
    static final String EXPIRE_LAPSED_SQL =
            "UPDATE olg_entitlement SET status=? WHERE member_id=? AND status=? "
                    + "AND current_period_end IS NOT NULL AND current_period_end < CURDATE()";

    /**
     * The bitwise AND matches Entitlement.hasScope. For example, stored flags 5 (binary 101) with
     * required 4 give 4, which is non-zero and counts, while required 2 gives 0 and does not
     * count. Required flags of 0 match nothing.
     */
    static final String COUNT_ACTIVE_SQL =
            "SELECT COUNT(*) FROM olg_entitlement WHERE member_id=? AND status=?"
                    + " AND  ( scope_flags & ? )  != 0";

    /**
     * There is no date or status condition, so every row with this subscription id becomes
     * EXPIRED, whatever its current status.
     */
    static final String EXPIRE_BY_SUBSCRIPTION_SQL =
            "UPDATE olg_entitlement SET status=? WHERE subscription_id=?";

    /**
     * Each public method owns one connection from acquire until release, and no connection is held
     * between calls.
     */
    private final ConnectionPool pool;

    public JdbcEntitlementRepository(final ConnectionPool dbPool) {
        if (dbPool == null) throw new IllegalArgumentException("dbPool must not be null");
        this.pool = dbPool;
    }

    @Override
    @SneakyThrows
    public Entitlement upsert(final Entitlement entitlement) {
        if (entitlement == null) throw new IllegalArgumentException("entitlement must not be null");
        // The stored row is read back with subscription_id=?, and an SQL equality against NULL
        // never matches. The Entitlement constructor already turns a blank id into null, so a
        // blank id is rejected here as well.
        if (entitlement.getSubscriptionId() == null) {
            throw new IllegalArgumentException(
                    "upsert() requires a subscriptionId to look the stored row back up by;"
                    + " admin-granted null-subscription rows must be inserted through a dedicated admin path");
        }

        // The connection is acquired only after argument checks, so invalid input never takes a
        // connection from the pool.
        Connection connection = pool.acquire();
        if (connection == null) {
            throw new IOException("Unable to acquire DB connection");
        }
        try {
            // The insert statement is closed in its own finally block before the read-back
            // prepares its own statement.
            PreparedStatement statement = null;
            try {
                statement = connection.prepareStatement(UPSERT_SQL);
                // The parameter order must follow the column list in UPSERT_SQL exactly.
                int index = 1;
                statement.setInt(index++, entitlement.getMemberId());
                statement.setInt(index++, entitlement.getScopeFlags());
                // Ordinals are stored, so reordering enum constants would change what existing
                // rows mean.
                statement.setInt(index++, entitlement.getStatus().ordinal());
                statement.setInt(index++, entitlement.getPurpose().ordinal());
                statement.setInt(index++, entitlement.getTerm().ordinal());
                statement.setString(index++, entitlement.getSubscriptionId());
                statement.setString(index++, entitlement.getCustomerEmail());
                // A null end date is stored as SQL NULL, and EXPIRE_LAPSED_SQL then never expires
                // the row by date.
                statement.setDate(index++, toSqlDate(entitlement.getCurrentPeriodEnd()));
                statement.executeUpdate();
            } finally {
                DbCloser.close(statement);
            }
            // the caller gets the stored row back, read by its subscription id
            return findBySubscriptionId(connection, entitlement.getSubscriptionId())
                    .orElseThrow(() -> new IOException(
                            "Entitlement upsert did not persist a row for subscription=" + entitlement.getSubscriptionId()));
        } catch (final SQLException exception) {
            throw new IOException(exception);
        } finally {
            // This runs on success, on the IOException from the read-back, and on a wrapped
            // SQLException.
            pool.release(connection);
        }
    }

    @Override
    @SneakyThrows
    public Optional<Entitlement> findBySubscriptionId(final String subscriptionId) {
        Connection connection = pool.acquire();
        if (connection == null) {
            throw new IOException("Unable to acquire DB connection");
        }
        try {
            // The private overload borrows this connection and leaves releasing it to this method.
            return findBySubscriptionId(connection, subscriptionId);
        } catch (final SQLException exception) {
            throw new IOException(exception);
        } finally {
            pool.release(connection);
        }
    }

    /**
     * The caller owns the connection; this method closes only its own statement and result set.
     */
    private Optional<Entitlement> findBySubscriptionId(final Connection connection, final String subscriptionId)
            throws SQLException {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.prepareStatement(SELECT_BY_SUBSCRIPTION_SQL);
            statement.setString(1, subscriptionId);
            resultSet = statement.executeQuery();
            // An empty Optional means no row carries the id.
            return resultSet.next() ? Optional.of(mapRow(resultSet)) : Optional.empty();
        } finally {
            DbCloser.close(statement, resultSet);
        }
    }

    @Override
    @SneakyThrows
    public boolean hasActiveScope(final int memberId, final int scopeFlags) {
        Connection connection = pool.acquire();
        if (connection == null) {
            throw new IOException("Unable to acquire DB connection");
        }
        try {
            // lazy expiry first — a read after the term date reports no access
            expireLapsed(connection, memberId);
            PreparedStatement statement = null;
            ResultSet resultSet = null;
            try {
                statement = connection.prepareStatement(COUNT_ACTIVE_SQL);
                int index = 1;
                statement.setInt(index++, memberId);
                // This runs after expireLapsed, so rows that lapsed before today are no longer
                // ACTIVE and are not counted.
                statement.setInt(index++, EntitlementStatus.ACTIVE.ordinal());
                statement.setInt(index++, scopeFlags);
                resultSet = statement.executeQuery();
                // COUNT(*) returns a single row, so a value above zero means at least one ACTIVE
                // row shares a flag with scopeFlags.
                return resultSet.next() && resultSet.getInt(1) > 0;
            } finally {
                DbCloser.close(statement, resultSet);
            }
        } catch (final SQLException exception) {
            throw new IOException(exception);
        } finally {
            pool.release(connection);
        }
    }

    /**
     * The comparison is strictly before CURDATE(). For example, a row ending yesterday becomes
     * EXPIRED, a row ending today stays ACTIVE, and a row with a NULL end date is never touched.
     * Only rows of memberId are updated.
     */
    private void expireLapsed(final Connection connection, final int memberId) throws SQLException {
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(EXPIRE_LAPSED_SQL);
            int index = 1;
            statement.setInt(index++, EntitlementStatus.EXPIRED.ordinal());
            statement.setInt(index++, memberId);
            statement.setInt(index++, EntitlementStatus.ACTIVE.ordinal());
            statement.executeUpdate();
        } finally {
            DbCloser.close(statement);
        }
    }

    @Override
    @SneakyThrows
    public boolean expireSubscription(final String subscriptionId) {
        Connection connection = pool.acquire();
        if (connection == null) {
            throw new IOException("Unable to acquire DB connection");
        }
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(EXPIRE_BY_SUBSCRIPTION_SQL);
            statement.setInt(1, EntitlementStatus.EXPIRED.ordinal());
            statement.setString(2, subscriptionId);
            // executeUpdate returns the affected-row count, which is zero when no row has that
            // subscription id.
            return statement.executeUpdate() > 0;
        } catch (final SQLException exception) {
            throw new IOException(exception);
        } finally {
            // The statement is closed before the connection goes back to the pool.
            DbCloser.close(statement);
            pool.release(connection);
        }
    }

    private static Entitlement mapRow(final ResultSet resultSet) throws SQLException {
        // The constructor rejects zero flags, so a stored scope_flags of 0 throws
        // IllegalArgumentException, and a blank stored subscription_id comes back as null.
        final Entitlement entitlement = new Entitlement(
                resultSet.getInt("member_id"),
                resultSet.getInt("scope_flags"),
                resultSet.getString("subscription_id"));
        entitlement.setId(resultSet.getInt("id"));
        // The stored ordinal indexes the values array. A number outside its range throws
        // ArrayIndexOutOfBoundsException.
        entitlement.setStatus(EntitlementStatus.copyValues()[resultSet.getInt("status")]);
        entitlement.setPurpose(RegistrationPurpose.copyValues()[resultSet.getInt("reg_purpose")]);
        entitlement.setTerm(RegistrationTerm.copyValues()[resultSet.getInt("reg_term")]);
        entitlement.setCustomerEmail(resultSet.getString("customer_email"));
        // getDate returns null for SQL NULL, which is why the conversion is guarded.
        final Date periodEnd = resultSet.getDate("current_period_end");
        entitlement.setCurrentPeriodEnd(periodEnd == null ? null : periodEnd.toLocalDate());
        return entitlement;
    }

    private static Date toSqlDate(final LocalDate value) {
        // A null value passes through as SQL NULL rather than being converted.
        return value == null ? null : Date.valueOf(value);
    }
}
