/*
 * Closes a JDBC statement and, optionally, its result set, skipping null arguments and swallowing
 * any SQLException.
 */
package app.game;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Null-safe, quiet closing of JDBC resources.
 */
public final class DbCloser {
    private DbCloser() {
    }

    public static void close(Statement statement) {
        close(statement, null);
    }

    /**
     * The result set closes before its statement, and each close has its own try, so a failure on
     * one still lets the other close.
     */
    public static void close(Statement statement, ResultSet resultSet) {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        }
        catch (SQLException ignored) {
        }
        try {
            if (statement != null) {
                statement.close();
            }
        }
        catch (SQLException ignored) {
        }
    }
}
