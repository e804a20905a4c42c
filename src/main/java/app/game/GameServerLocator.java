/*
 * Looks up the game server's remote interface in the RMI registry and caches the first stub it
 * gets in a static field, so later calls reuse it.
 */
package app.game;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class GameServerLocator {
    /**
     * Shared by every caller. Once it is set, the host argument of later calls is ignored.
     */
    private static GameServerRemote gameServer = null;

    public static GameServerRemote getGameServer() throws NotBoundException, RemoteException {
        return GameServerLocator.getGameServer(GameServerRemote.DEFAULT_HOST);
    }

    public static GameServerRemote getGameServer(String host) throws NotBoundException, RemoteException {
        if (gameServer == null) {
            try {
                String url = GameServerRemote.RMI_HEADER + host + "/" + GameServerRemote.BINDING_NAME;
                gameServer = (GameServerRemote)Naming.lookup(url);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return gameServer;
    }
}
