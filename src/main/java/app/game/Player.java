package app.game;

/**
 * A player, as PlayerStore persists it. The game server supplies the implementation.
 */
public interface Player {
}
