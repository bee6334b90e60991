// Stand-in for the game studio's update and more-games server: serves the catalogue folder stubs/updateserver on 127.0.0.1.
package stubs.updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the files of a folder; in update.json the token {base} becomes this server's base URL, so
 * the catalogue's IconUrl, DescUrl and ApkUrl point back here. Query strings are ignored.
 */
public class UpdateServer {
	private static final String CATALOGUE = "/update.json";

	private final HttpServer mServer;
	private final File mFolder;

	private UpdateServer(int port, File folder) throws IOException {
		mFolder = folder;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Serves stubs/updateserver (relative to the working directory, the project root); port 0 = any free port. */
	public static UpdateServer start(int port) throws IOException {
		return start(port, new File("stubs/updateserver"));
	}

	public static UpdateServer start(int port, File folder) throws IOException {
		return new UpdateServer(port, folder);
	}

	/** e.g. http://127.0.0.1:8765 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** The value for the game's setting update.server.url. */
	public String getUpdateInfoUrl() {
		return getBaseUrl() + CATALOGUE;
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final File file = new File(mFolder, path);
		if (path.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (CATALOGUE.equals(path)) {
			body = new String(body, StandardCharsets.UTF_8).replace("{base}", getBaseUrl())
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Command line: UpdateServer [port, default 8765]. */
	public static void main(String[] args) throws IOException {
		final UpdateServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Update server: " + server.getUpdateInfoUrl());
	}
}
