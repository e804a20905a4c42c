/*
 * Tests RankingWriter through a subclass that names RankingColumns.TABLE_WS_CLASSIC_RANKINGS and
 * whose loadRankings returns the players field, so each test sets players, calls writeRankings and
 * reads ws_rankings back.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RankingWriterTest {
    /**
     * The lists assigned to this field come from List.of and cannot be modified, so writeRankings
     * must order players without sorting the loaded list in place.
     */
    private List<RankedPlayer> players = new ArrayList<>();
    private final RankingWriter writer = new RankingWriter(TestDb.POOL, null) {
        protected String getTableName() {
            return RankingColumns.TABLE_WS_CLASSIC_RANKINGS;
        }

        protected List<RankedPlayer> loadRankings(Connection connection) {
            return players;
        }
    };

    @BeforeEach
    void clean() throws Exception {
        TestDb.exec("DELETE FROM ws_rankings");
    }

    /**
     * Reads the table as rank:player@elo strings in rank order and asserts that every row is dated
     * today.
     */
    private static List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        Connection connection = TestDb.POOL.getConnection();
        try (ResultSet rs = connection.createStatement().executeQuery(
                "SELECT rank_position, player_id, elo, recorded_at FROM ws_rankings ORDER BY rank_position")) {
            while (rs.next()) {
                assertEquals(LocalDate.now(), rs.getDate(4).toLocalDate());
                rows.add(rs.getInt(1) + ":" + rs.getInt(2) + "@" + rs.getDouble(3));
            }
        } finally {
            TestDb.POOL.releaseConnection(connection);
        }
        return rows;
    }

    @Test
    void snapshotIsWrittenHighestEloFirstAndReplacedOnRerun() throws Exception {
        // The input is unordered; ranks follow elo from highest down, so player 2 at 1700.5 is
        // rank 1 and player 1 at 1500 is rank 3.
        players = List.of(new RankedPlayer(1, 1500), new RankedPlayer(2, 1700.5), new RankedPlayer(3, 1600));
        writer.writeRankings();
        assertEquals(List.of("1:2@1700.5", "2:3@1600.0", "3:1@1500.0"), rows());

        // A second run on the same day replaces the earlier snapshot entirely, leaving only two
        // rows.
        players = List.of(new RankedPlayer(4, 1400), new RankedPlayer(1, 1550));
        writer.writeRankings();
        assertEquals(List.of("1:1@1550.0", "2:4@1400.0"), rows());
    }

    @Test
    void emptyRankingClearsToday() throws Exception {
        players = List.of(new RankedPlayer(1, 1500));
        writer.writeRankings();
        players = List.of();
        // An empty ranking still deletes today's rows, leaving none.
        writer.writeRankings();
        assertEquals(List.of(), rows());
    }
}
