/*
 * Keeps running counters for a game session (joins, leaves, moves, timeouts, kicks, bans, mutes,
 * reports and warnings), plus high-water marks for players and rooms and the session start time.
 * Increment methods bump the counters and getters read them. reset zeroes the counters and peaks
 * but keeps the start time. The object packs itself into a fixed 52-byte binary record with
 * writeTo and restores itself with readFrom, and both use one shared field order.
 */
package app.game;

import com.metaforge.util.BinaryRecord;
import com.metaforge.util.ByteReader;
import com.metaforge.util.ByteWriter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class GameStats
implements BinaryRecord,
Serializable {
    private int joins;
    private int leaves;
    private int moves;
    private int timeouts;
    private int kicks;
    private int bans;
    private int mutes;
    private int reports;
    private int warnings;
    /**
     * Peaks only ever rise, through the update methods, unless reset or readFrom overwrite them.
     */
    private int peakPlayers;
    private int peakRooms;
    /**
     * getUptimeMillis and writeTo dereference this, so it must not be set to null.
     */
    private Date startTime;
    private static final long serialVersionUID = 1L;

    public GameStats() {
        // reset runs before startTime is set, so a new object starts with all counters at zero and
        // the clock at construction time.
        this.reset();
        this.startTime = Calendar.getInstance().getTime();
    }

    /**
     * startTime is left alone, so uptime keeps counting from construction or from the last
     * setStartTime.
     */
    public void reset() {
        this.joins = 0;
        this.bans = 0;
        this.kicks = 0;
        this.mutes = 0;
        this.timeouts = 0;
        this.reports = 0;
        this.warnings = 0;
        this.leaves = 0;
        this.moves = 0;
        this.peakPlayers = 0;
        this.peakRooms = 0;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    /**
     * This is a wall-clock difference. For example, a start at 1,000 ms with now at 61,000 ms
     * gives 60,000.
     */
    public long getUptimeMillis() {
        Calendar now = Calendar.getInstance();
        return now.getTimeInMillis() - this.startTime.getTime();
    }

    /**
     * Keeps the larger value. With a peak of 12, a report of 9 leaves 12 and a report of 15 raises
     * it to 15.
     */
    public void updatePeakPlayers(int playerCount) {
        this.peakPlayers = Math.max(this.peakPlayers, playerCount);
    }

    public void updatePeakRooms(int roomCount) {
        this.peakRooms = Math.max(this.peakRooms, roomCount);
    }

    public int getPeakPlayers() {
        return this.peakPlayers;
    }

    public int getPeakRooms() {
        return this.peakRooms;
    }

    public void incrementMoves() {
        ++this.moves;
    }

    public void incrementLeaves() {
        ++this.leaves;
    }

    public void incrementReports() {
        ++this.reports;
    }

    public void incrementWarnings() {
        ++this.warnings;
    }

    public void incrementJoins() {
        ++this.joins;
    }

    public void incrementMutes() {
        ++this.mutes;
    }

    public void incrementBans() {
        ++this.bans;
    }

    public void incrementKicks() {
        ++this.kicks;
    }

    public void incrementTimeouts() {
        ++this.timeouts;
    }

    public int getJoins() {
        return this.joins;
    }

    public int getBans() {
        return this.bans;
    }

    public int getMutes() {
        return this.mutes;
    }

    public int getKicks() {
        return this.kicks;
    }

    /**
     * Sums mutes, bans and kicks, so 2 + 1 + 3 gives 6. Warnings and timeouts are not counted.
     */
    public int getPunishments() {
        return this.mutes + this.bans + this.kicks;
    }

    public int getTimeouts() {
        return this.timeouts;
    }

    public int getReports() {
        return this.reports;
    }

    public int getWarnings() {
        return this.warnings;
    }

    public int getLeaves() {
        return this.leaves;
    }

    public int getMoves() {
        return this.moves;
    }

    /**
     * Must equal the bytes that readFrom and writeTo move: 11 × 4 + 8 = 52.
     */
    public int getRecordSize() {
        // eleven int counters followed by the start time as a long
        return 52;
    }

    /**
     * Reads the fields in the same order writeTo writes them. Kicks comes last among the ints, not
     * next to bans and mutes. Changing one order without the other corrupts stored records. The
     * buffer needs 52 bytes from offset, and the return value lets callers step to the next
     * record.
     */
    public int readFrom(byte[] buffer, int offset) {
        this.joins = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.leaves = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.moves = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.timeouts = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.bans = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.mutes = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.reports = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.warnings = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.peakPlayers = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.peakRooms = ByteReader.readInt(buffer, offset);
        offset += 4;
        this.kicks = ByteReader.readInt(buffer, offset);
        offset += 4;
        // The long at offset + 44 holds the start time in epoch milliseconds.
        this.startTime = new Date(ByteReader.readLong(buffer, offset));
        return this.getRecordSize();
    }

    /**
     * Fills 52 bytes starting at offset and returns 52, so the buffer must have that room.
     */
    public int writeTo(byte[] buffer, int offset) {
        ByteWriter.writeInt(this.joins, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.leaves, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.moves, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.timeouts, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.bans, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.mutes, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.reports, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.warnings, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.peakPlayers, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.peakRooms, buffer, offset);
        offset += 4;
        ByteWriter.writeInt(this.kicks, buffer, offset);
        offset += 4;
        ByteWriter.writeLong(this.startTime.getTime(), buffer, offset);
        return this.getRecordSize();
    }
}
