/*
 * Stand-in for the newspaper's web server, which can't be had here. It serves the files under
 * stubs/www by request path (e.g. /assets/data/unicode/topMenu.php, /images/lead1.jpg) and
 * answers 404 for anything else. The JVM option -Djdk.net.hosts.file=stubs/hosts points the
 * app's host name at it on 127.0.0.1:80.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class NewspaperServer {

	public static HttpServer start() throws IOException {
		File root = new File("stubs/www");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not found".getBytes();
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
