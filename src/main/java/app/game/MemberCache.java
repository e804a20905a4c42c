/*
 * Resolves member ids to names and countries, caching each MemberRecord read from the member table
 * in a Hashtable guarded by a read/write lock. Every lookup checks the cache first and queries the
 * database only on a miss. A query uses the caller's Connection if one is given, or else borrows
 * one from the pool and returns it afterwards. Name-to-id lookups scan the cached records before
 * querying, but they never add to the cache. clear and remove drop entries so that the next lookup
 * reloads them.
 */
package app.game;

import com.metaforge.util.StringUtil;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MemberCache
implements MemberLookup {
    private final ConnectionPool pool;
    private final ReentrantReadWriteLock lock;
    private static final String memberByIdSql = "SELECT name,country FROM member WHERE id=?";
    private static final String memberIdByNameSql = "SELECT id FROM member WHERE name=?";
    private final Hashtable<Integer, MemberRecord> cache;

    @Override
    public void clear() {
        this.lock.writeLock().lock();
        try {
            this.cache.clear();
        }
        finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Fails at construction when no pool is given, because every cache miss may need one.
     */
    public MemberCache(ConnectionPool connectionPool) throws InstantiationException {
        if (connectionPool == null) {
            throw new InstantiationException("No database pool specified.");
        }
        this.lock = new ReentrantReadWriteLock();
        this.pool = connectionPool;
        this.cache = new Hashtable<>();
    }

    @Override
    public void remove(int memberId) {
        this.lock.writeLock().lock();
        try {
            this.cache.remove(memberId);
        }
        finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public MemberRecord findById(int memberId) {
        return this.loadMember(memberId, null);
    }

    @SneakyThrows
    private MemberRecord loadMember(int memberId, Connection connection) {
        MemberRecord memberRecord;
        boolean borrowed = false;
        this.lock.readLock().lock();
        try {
            memberRecord = this.cache.get(memberId);
        }
        finally {
            this.lock.readLock().unlock();
        }
        if (memberRecord != null) return memberRecord;
        if (connection == null) {
            connection = this.pool.getConnection();
            borrowed = true;
        }
        // The pool had no connection, so the miss ends as null.
        if (connection == null) return memberRecord;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = connection.prepareStatement(memberByIdSql);
            ps.setInt(1, memberId);
            rs = ps.executeQuery();
            if (rs.next()) {
                // Only a matching row creates a record. With no row, memberRecord stays null and
                // nothing is cached.
                memberRecord = new MemberRecord(this);
                memberRecord.setName(rs.getString("name"));
                memberRecord.setCountry(rs.getString("country"));
            }
            if (memberRecord != null) {
                this.lock.writeLock().lock();
                try {
                    this.cache.put(memberId, memberRecord);
                }
                finally {
                    this.lock.writeLock().unlock();
                }
            }
        }
        finally {
            // Closing in finally keeps a failed query from leaking the statement or a borrowed
            // connection. A connection passed in by the caller is left open for the caller to
            // manage.
            DbCloser.close(ps, rs);
            if (borrowed) {
                this.pool.releaseConnection(connection);
            }
        }
        return memberRecord;
    }

    @Override
    public String getCountry(int memberId) {
        return this.getCountry(memberId, null);
    }

    @Override
    public String getCountry(int memberId, Connection connection) {
        String country = null;
        MemberRecord record = this.loadMember(memberId, connection);
        if (record != null) {
            country = record.getCountry();
        }
        return country;
    }

    @Override
    public String getName(int memberId) {
        return this.getName(memberId, null);
    }

    @Override
    public String getName(int memberId, Connection connection) {
        String name = null;
        MemberRecord record = this.loadMember(memberId, connection);
        if (record != null) {
            name = record.getName();
        }
        return name;
    }

    @Override
    public int findId(String name) {
        return this.findId(name, null);
    }

    @Override
    @SneakyThrows
    public int findId(String name, Connection connection) {
        // -1 means not found. It is also returned for a null name or when no connection can be
        // had.
        int memberId = -1;
        boolean borrowed = false;
        if (null == name) return memberId;
        this.lock.readLock().lock();
        try {
            // Scans the cached records linearly and compares names with StringUtil.areEqual. If
            // two cached members share a name, the first entry the Hashtable yields wins.
            Optional<Map.Entry<Integer, MemberRecord>> entry = this.cache.entrySet().stream().filter(e -> StringUtil.areEqual(e.getValue().getName(), name)).findFirst();
            if (entry.isPresent()) {
                memberId = entry.get().getKey();
            }
        }
        finally {
            this.lock.readLock().unlock();
        }
        if (-1 != memberId) return memberId;
        if (connection == null) {
            connection = this.pool.getConnection();
            borrowed = true;
        }
        if (connection == null) return memberId;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = connection.prepareStatement(memberIdByNameSql);
            ps.setString(1, name);
            rs = ps.executeQuery();
            if (rs.next()) {
                // An id found here is not cached, because only loadMember fills the cache.
                memberId = rs.getInt("id");
            }
        }
        finally {
            DbCloser.close(ps, rs);
            if (borrowed) {
                this.pool.releaseConnection(connection);
            }
        }
        return memberId;
    }
}
