package app.game;

/**
 * The access level a player is registered with. The game server supplies the implementation.
 */
public interface AccessLevel {
}
