// Stand-in for the ad service's tracking server that ServerHelper/ServerCheckTask call at start-up.
// It is not part of the game: a tiny local HTTP server (the JDK's com.sun.net.httpserver) that answers
// the tracking GET on 127.0.0.1 with 200 and an empty body; any other path gets the server's 404.
// Point the game at it with the system property
//   -Dtracking.url=http://127.0.0.1:PORT/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&...
// Run alone: java stubs/TrackingResponder.java [port]   (default 8080; Ctrl-C stops it)
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class TrackingResponder {

	/** The path of the tracking request. */
	public static final String PATH = "/redir/hdloading.php";

	/** Starts the responder on 127.0.0.1; port 0 picks a free one (see getAddress().getPort()). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> {
			System.out.println("tracking hit: " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("tracking responder on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
	}
}
