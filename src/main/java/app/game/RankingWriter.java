/*
 * Rebuilds today's rows in a rankings table. A subclass names the table and loads players with
 * their Elo. writeRankings sorts them by Elo, highest first, deletes any rows already recorded
 * today, and batch-inserts the new list with 1-based positions. One pooled connection is borrowed
 * for the whole run and returned in finally. Running it twice on the same day replaces that day's
 * rows rather than duplicating them.
 */
package app.game;

import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class RankingWriter {
    private static final String playerIdColumn = "player_id";
    private static final String eloColumn = "elo";
    private static final String rankPositionColumn = "rank_position";
    private static final String recordedAtColumn = "recorded_at";
    private final ConnectionPool pool;
    private final String loggerName;

    protected RankingWriter(ConnectionPool pool, String loggerName) {
        this.pool = pool;
        this.loggerName = loggerName;
    }

    protected abstract String getTableName();

    protected abstract List<RankedPlayer> loadRankings(Connection connection);

    @SneakyThrows
    public final void writeRankings() {
        Connection connection = this.pool.getConnection();
        if (connection == null) {
            throw new SQLException("Unable to obtain a database connection");
        }
        try {
            List<RankedPlayer> rankings = new ArrayList<>(this.loadRankings(connection));
            // Highest Elo comes first, so 1800, 1650 and 1500 get positions 1, 2 and 3. Equal Elo
            // values keep their load order, because List.sort is stable.
            rankings.sort(Comparator.comparingDouble(RankedPlayer::getElo).reversed());
            this.replaceRows(connection, rankings);
            this.log("Wrote " + rankings.size() + " ranking rows to " + this.getTableName());
        }
        finally {
            this.pool.releaseConnection(connection);
        }
    }

    private void replaceRows(Connection connection, List<RankedPlayer> rankings) throws SQLException {
        Date today = new Date(System.currentTimeMillis());
        // The table name from getTableName is spliced into the SQL text, and only today's date is
        // a bind parameter.
        try (PreparedStatement delete = connection.prepareStatement("DELETE FROM " + this.getTableName() + " WHERE " + recordedAtColumn + " = ?")) {
            delete.setDate(1, today);
            delete.executeUpdate();
        }
        // The delete has already run, so an empty list still clears today's rows.
        if (rankings.isEmpty()) {
            return;
        }
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + this.getTableName() + " (" + playerIdColumn + ", " + eloColumn + ", " + rankPositionColumn + ", " + recordedAtColumn + ") VALUES (?, ?, ?, ?)")) {
            int position = 0;
            for (RankedPlayer ranked : rankings) {
                ++position;
                insert.setInt(1, ranked.getPlayerId());
                insert.setDouble(2, ranked.getElo());
                insert.setInt(3, position);
                insert.setDate(4, today);
                insert.addBatch();
            }
            insert.executeBatch();
        }
    }

    /**
     * Nothing is logged when no logger name was given.
     */
    private void log(String message) {
        if (this.loggerName != null) {
            Logger.getLogger(this.loggerName).log(Level.INFO, message);
        }
    }
}
