/*
 * Declares the operations of a player registry. These cover name checks and removal, player lookup
 * by query, adding or inserting players, setting and reading banned and active flags, credential
 * checks, registration with an AccessLevel, and saving through saveAll. Every method except
 * findPlayers returns a boolean.
 */
package app.game;

import java.util.List;

public interface PlayerStore {
    public boolean isNameTaken(String name);

    public boolean removeName(String name);

    public List<Player> findPlayers(String query);

    public boolean addPlayer(Player player);

    public boolean insertPlayer(Player player, boolean replace);

    public boolean setPlayerBanned(Player player, boolean banned);

    public boolean setPlayerActive(Player player, boolean active);

    public boolean removePlayer(Player player);

    public boolean isPlayerActive(Player player);

    public boolean isPlayerBanned(Player player);

    public boolean hasPlayer(Player player);

    public boolean checkCredentials(String name, String password);

    public boolean isNameReserved(String name);

    public boolean registerPlayer(String name, String password, AccessLevel level);

    public boolean isPlayerOnline(Player player);

    public boolean saveAll();
}
