/*
 * Gives every database test one shared ConnectionPool and an exec helper that runs a single update
 * statement with positional parameters.
 */
package app.game;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The test database: settings DB_URL, DB_USER and DB_PASSWORD, with localhost defaults. */
final class TestDb {
    static final ConnectionPool POOL = new ConnectionPool(
            setting("DB_URL", "jdbc:mariadb://localhost:3306/game_test"),
            setting("DB_USER", "game"), setting("DB_PASSWORD", "game"));

    private static String setting(String name, String fallback) {
        return System.getenv().getOrDefault(name, fallback);
    }

    /**
     * Parameters bind to placeholders 1, 2 and so on in order through setObject; the statement is
     * closed, and the connection goes back to the pool even when the statement fails.
     */
    static void exec(String sql, Object... params) throws SQLException {
        Connection connection = POOL.getConnection();
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        } finally {
            POOL.releaseConnection(connection);
        }
    }
}
