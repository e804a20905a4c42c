package app.game;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameState;

import java.rmi.Remote;
import java.util.List;

/**
 * RMI interface of the game server. Clients obtain a stub through GameServerLocator under
 * BINDING_NAME.
 */
public interface GameServerRemote
extends Remote {
    public static final String BINDING_NAME = "GameServerInfoService";
    public static final String RMI_HEADER = "rmi://";
    public static final String DEFAULT_HOST = "localhost";
    /**
     * Game state codes in lifecycle order, from none through closed.
     */
    public static final int stateNone = 0;
    public static final int stateStarting = 1;
    public static final int stateRunning = 2;
    public static final int stateEnding = 3;
    public static final int stateClosed = 4;

    /**
     * Games can be looked up both by name and by numeric id.
     */
    public GameState findGame(String gameName, String user);

    public GameState findGame(int gameId, String user);

    public int getGameCount();

    public int getPlayerCount();

    public List<GameInfo> listGames();

    public List<GameInfo> listActiveGames();

    public List<Integer> listGameIds();

    public GameStats getStats(int gameId);

    public boolean registerUser(String user, String password, String details);

    /**
     * Administrative calls carry the caller's user name and password with each request.
     */
    public boolean setServerOption(boolean value, String user, String password);

    public boolean setServerFlag(boolean value, String user, String password);

    public boolean setServerLock(boolean locked, String user, String password);

    public boolean sendMessage(String message, boolean broadcast, String user, String password);

    public boolean sendAdminMessage(String message, boolean broadcast, String user, String password);

    public boolean changePassword(String user, String password);

    public boolean kickPlayer(String player, String reason);

    public boolean banPlayer(String player, String reason);

    public String getPlayerInfo(String player);

    public String getPlayerName(String player);

    public boolean isPlayerOnline(String player);

    public boolean startGame(String gameName, int gameType, String user, String password);

    public boolean joinGame(String gameName, String user, String password);

    public boolean leaveGame(String gameName, String user, String password);

    public void shutdown();

    public boolean recordResult(int gameId, String winner, String loser);

    public GameReport getGameReport(String gameName);

    public GameReport getGameReport(int gameId);

    public void reloadConfig();

    public void saveState();
}
