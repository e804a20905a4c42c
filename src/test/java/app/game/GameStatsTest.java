/*
 * Tests GameStats: the binary record round trip at a nonzero offset, the punishment total, peak
 * tracking and reset.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import org.junit.jupiter.api.Test;

class GameStatsTest {
    private static GameStats counted() {
        GameStats stats = new GameStats();
        // The event at index i runs i + 1 times, so joins end at 1 and kicks at 9; with peaks 10
        // and 11, every counter holds a distinct value and a swapped field would show.
        Runnable[] events = {stats::incrementJoins, stats::incrementLeaves, stats::incrementMoves,
                stats::incrementTimeouts, stats::incrementBans, stats::incrementMutes, stats::incrementReports,
                stats::incrementWarnings, stats::incrementKicks};
        for (int i = 0; i < events.length; i++) {
            for (int n = 0; n <= i; n++) {
                events[i].run();
            }
        }
        stats.updatePeakPlayers(10);
        stats.updatePeakRooms(11);
        return stats;
    }

    /**
     * Lists the counters in the same order as the events above, then the two peaks, so a fully
     * counted GameStats reads 1 to 11.
     */
    private static int[] counters(GameStats s) {
        return new int[] {s.getJoins(), s.getLeaves(), s.getMoves(), s.getTimeouts(), s.getBans(), s.getMutes(),
                s.getReports(), s.getWarnings(), s.getKicks(), s.getPeakPlayers(), s.getPeakRooms()};
    }

    @Test
    void recordReadsBackWhatItWrote() {
        GameStats written = counted();
        written.setStartTime(new Date(1_700_000_000_123L));
        // Three spare bytes before the record check that writeTo and readFrom honour the offset;
        // both must report 52 bytes.
        byte[] buffer = new byte[3 + written.getRecordSize()];
        assertEquals(52, written.writeTo(buffer, 3));

        GameStats read = new GameStats();
        assertEquals(52, read.readFrom(buffer, 3));
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, counters(read));
        assertEquals(new Date(1_700_000_000_123L), read.getStartTime());
    }

    @Test
    void countingRules() {
        GameStats stats = counted();
        Date start = stats.getStartTime();
        // The expected 20 matches mutes 6, bans 5 and kicks 9.
        assertEquals(6 + 5 + 9, stats.getPunishments());

        // A lower value leaves each peak as it was.
        stats.updatePeakPlayers(3);
        stats.updatePeakRooms(3);
        assertEquals(10, stats.getPeakPlayers());
        assertEquals(11, stats.getPeakRooms());

        // reset zeroes all eleven counters, peaks included, but keeps the very same start-time
        // Date.
        stats.reset();
        assertArrayEquals(new int[11], counters(stats));
        assertSame(start, stats.getStartTime());
    }
}
