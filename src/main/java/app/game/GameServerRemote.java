package app.game;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameState;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface GameServerRemote
extends Remote {
    public static final String BINDING_NAME = "GameServerInfoService";
    public static final String RMI_HEADER = "rmi://";
    public static final String DEFAULT_HOST = "localhost";
    /**
     * Numeric game lifecycle states, numbered 0 to 4.
     */
    public static final int stateNone = 0;
    public static final int stateStarting = 1;
    public static final int stateRunning = 2;
    public static final int stateEnding = 3;
    public static final int stateClosed = 4;

    /**
     * The same game can be found by its name or by its numeric id.
     */
    public GameState findGame(String gameName, String user) throws RemoteException;

    public GameState findGame(int gameId, String user) throws RemoteException;

    public int getGameCount() throws RemoteException;

    public int getPlayerCount() throws RemoteException;

    public List<GameInfo> listGames() throws RemoteException;

    public List<GameInfo> listActiveGames() throws RemoteException;

    public List<Integer> listGameIds() throws RemoteException;

    /**
     * Statistics are fetched per game id and returned as a Serializable GameStats.
     */
    public GameStats getStats(int gameId) throws RemoteException;

    public boolean registerUser(String user, String password, String details) throws RemoteException;

    /**
     * The option, flag, lock and message calls each carry the caller's user name and password.
     */
    public boolean setServerOption(boolean value, String user, String password) throws RemoteException;

    public boolean setServerFlag(boolean value, String user, String password) throws RemoteException;

    public boolean setServerLock(boolean locked, String user, String password) throws RemoteException;

    public boolean sendMessage(String message, boolean broadcast, String user, String password) throws RemoteException;

    public boolean sendAdminMessage(String message, boolean broadcast, String user, String password) throws RemoteException;

    public boolean changePassword(String user, String password) throws RemoteException;

    /**
     * Unlike most actions here, kick and ban take a reason but no credentials.
     */
    public boolean kickPlayer(String player, String reason) throws RemoteException;

    public boolean banPlayer(String player, String reason) throws RemoteException;

    public String getPlayerInfo(String player) throws RemoteException;

    public String getPlayerName(String player) throws RemoteException;

    public boolean isPlayerOnline(String player) throws RemoteException;

    public boolean startGame(String gameName, int gameType, String user, String password) throws RemoteException;

    public boolean joinGame(String gameName, String user, String password) throws RemoteException;

    public boolean leaveGame(String gameName, String user, String password) throws RemoteException;

    public void shutdown() throws RemoteException;

    public boolean recordResult(int gameId, String winner, String loser) throws RemoteException;

    /**
     * Game reports, like games themselves, can be fetched by name or by id.
     */
    public GameReport getGameReport(String gameName) throws RemoteException;

    public GameReport getGameReport(int gameId) throws RemoteException;

    public void reloadConfig() throws RemoteException;

    public void saveState() throws RemoteException;
}
