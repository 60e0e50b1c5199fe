package game.services;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Whether the machine has a network connection: any interface that is up and not the loopback. */
public class Network {
	public static Network instance = new Network();

	public boolean isConnected() {
		try {
			for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// The first interface that is up and not the loopback is enough.
				if (n.isUp() && !n.isLoopback()) return true;
			}
		} catch (SocketException e) {
			// An error while listing the interfaces counts as no connection.
			return false;
		}
		return false;
	}
}
