/*
 * Checks that GameServerLocator reaches a GameServerStandIn bound in a fresh RMI registry on the
 * default port under GameServerRemote.BINDING_NAME, and that remote calls change its state.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import app.game.standin.GameServerStandIn;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import org.junit.jupiter.api.Test;

class GameServerLocatorTest {
    @Test
    void locatorFindsTheRunningServer() throws Exception {
        Registry registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        GameServerStandIn standIn = new GameServerStandIn();
        registry.rebind(GameServerRemote.BINDING_NAME, standIn);
        try {
            GameServerRemote server = GameServerLocator.getGameServer();
            assertTrue(server.startGame("duel", 1, "ann", "secret"));
            assertTrue(server.joinGame("duel", "ann", "secret"));
            assertTrue(server.joinGame("duel", "bob", "secret"));
            // The first listed id is the game started above, so its stats must show both joins.
            assertEquals(2, server.getStats(server.listGameIds().get(0)).getJoins());
        } finally {
            UnicastRemoteObject.unexportObject(standIn, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
