/*
 * Stand-in for the more-apps server that FetchAppsListTask reads, which can't be had here. It
 * answers /api/appwall.php with the apps of catalogue.txt in its folder (one a line:
 * id|package|title|description) and serves /images/<id>.png from images/ in that folder.
 * Start: java stubs/server/appwall/AppWallServer.java PORT [FOLDER, default stubs/server]
 */
package appwall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppWallServer {

	/** Serves the folder on the loopback address; port 0 takes a free port. */
	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/appwall.php", exchange -> {
			StringBuilder apps = new StringBuilder();
			for (String line : Files.readAllLines(folder.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
				String[] f = line.split("\\|", 4);
				if (f.length < 4) continue;
				apps.append(apps.length() == 0 ? "" : ",").append("{\"app\":{\"id\":").append(quote(f[0]))
						.append(",\"package\":").append(quote(f[1])).append(",\"title\":").append(quote(f[2]))
						.append(",\"desc\":").append(quote(f[3])).append("}}");
			}
			send(exchange, 200, "application/json", ("{\"apps\":[" + apps + "]}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/images/", exchange -> {
			Path image = folder.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
			if (Files.isRegularFile(image)) {
				// Not image/png: the JVM's URL.getContent() would turn that into an AWT image, where
				// Android hands FetchAppsListTask the InputStream it reads.
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(image));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("More-apps stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
