// Plain stand-in for the game server, the host program that serves GameServerRemote and is not part
// of this library. It keeps the games started through it in memory and counts their joins and
// leaves; every other call gives a plain false, 0, null or empty list.
package app.game.standin;

import app.game.GameReport;
import app.game.GameServerRemote;
import app.game.GameStats;
import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameState;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServerStandIn
extends UnicastRemoteObject
implements GameServerRemote {
    private static final long serialVersionUID = 1L;
    private final Map<String, Game> games = new LinkedHashMap<>();
    private int nextId = 1;

    private record Game(int id, GameStats stats) {
    }

    public GameServerStandIn() throws RemoteException {
    }

    /** Binds a stand-in in a new RMI registry on port 1099 and keeps running. */
    public static void main(String[] args) throws Exception {
        Registry registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        registry.rebind(BINDING_NAME, new GameServerStandIn());
        System.out.println("Game server stand-in bound as " + BINDING_NAME + " on RMI port " + Registry.REGISTRY_PORT);
        Thread.currentThread().join();
    }

    public synchronized boolean startGame(String gameName, int gameType, String user, String password) {
        if (gameName == null || this.games.containsKey(gameName)) {
            return false;
        }
        this.games.put(gameName, new Game(this.nextId++, new GameStats()));
        return true;
    }

    public synchronized boolean joinGame(String gameName, String user, String password) {
        Game game = this.games.get(gameName);
        if (game != null) {
            game.stats().incrementJoins();
        }
        return game != null;
    }

    public synchronized boolean leaveGame(String gameName, String user, String password) {
        Game game = this.games.get(gameName);
        if (game != null) {
            game.stats().incrementLeaves();
        }
        return game != null;
    }

    public synchronized GameStats getStats(int gameId) {
        return this.games.values().stream().filter(g -> g.id() == gameId).map(Game::stats).findFirst().orElse(null);
    }

    public synchronized int getGameCount() {
        return this.games.size();
    }

    public synchronized List<Integer> listGameIds() {
        return this.games.values().stream().map(Game::id).toList();
    }

    public GameState findGame(String gameName, String user) {
        return null;
    }

    public GameState findGame(int gameId, String user) {
        return null;
    }

    public int getPlayerCount() {
        return 0;
    }

    public List<GameInfo> listGames() {
        return new ArrayList<>();
    }

    public List<GameInfo> listActiveGames() {
        return new ArrayList<>();
    }

    public boolean registerUser(String user, String password, String details) {
        return false;
    }

    public boolean setServerOption(boolean value, String user, String password) {
        return false;
    }

    public boolean setServerFlag(boolean value, String user, String password) {
        return false;
    }

    public boolean setServerLock(boolean locked, String user, String password) {
        return false;
    }

    public boolean sendMessage(String message, boolean broadcast, String user, String password) {
        return false;
    }

    public boolean sendAdminMessage(String message, boolean broadcast, String user, String password) {
        return false;
    }

    public boolean changePassword(String user, String password) {
        return false;
    }

    public boolean kickPlayer(String player, String reason) {
        return false;
    }

    public boolean banPlayer(String player, String reason) {
        return false;
    }

    public String getPlayerInfo(String player) {
        return null;
    }

    public String getPlayerName(String player) {
        return null;
    }

    public boolean isPlayerOnline(String player) {
        return false;
    }

    public void shutdown() {
    }

    public boolean recordResult(int gameId, String winner, String loser) {
        return false;
    }

    public GameReport getGameReport(String gameName) {
        return null;
    }

    public GameReport getGameReport(int gameId) {
        return null;
    }

    public void reloadConfig() {
    }

    public void saveState() {
    }
}
