package app.game;

/**
 * A player and the elo a ranking is ordered by.
 */
public class RankedPlayer {
    private final int playerId;
    private final double elo;

    public RankedPlayer(int playerId, double elo) {
        this.playerId = playerId;
        this.elo = elo;
    }

    public int getPlayerId() {
        return this.playerId;
    }

    public double getElo() {
        return this.elo;
    }
}
