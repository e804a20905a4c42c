package app.game;

import java.io.Serializable;

/**
 * A game's report, as the game server returns it over RMI.
 */
public class GameReport
implements Serializable {
    private static final long serialVersionUID = 1L;
}
