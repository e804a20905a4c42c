package app.game;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * JDBC connection pool over DriverManager. A released connection is kept idle and handed out again;
 * when none is idle a new one is opened. Callers get null, not an exception, when no connection can
 * be opened.
 */
public class ConnectionPool {
    private final String url;
    private final String user;
    private final String password;
    private final ConcurrentLinkedDeque<Connection> idle = new ConcurrentLinkedDeque<>();

    public ConnectionPool(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public Connection getConnection() {
        try {
            Connection connection;
            while ((connection = this.idle.poll()) != null) {
                if (!connection.isClosed()) {
                    return connection;
                }
            }
            return DriverManager.getConnection(this.url, this.user, this.password);
        }
        catch (SQLException e) {
            return null;
        }
    }

    public void releaseConnection(Connection connection) {
        if (connection != null) {
            this.idle.push(connection);
        }
    }

    public Connection acquire() {
        return this.getConnection();
    }

    public void release(Connection connection) {
        this.releaseConnection(connection);
    }
}
