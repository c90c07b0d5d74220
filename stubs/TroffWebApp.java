// Stand-in for the Troff web application, the separate server program that host type
// HTTP_LOCALHOST talks to and that this project does not hold. It serves
// GET /troff/index.jsp?data=<hex of message bytes> on localhost:8080 with the JDK's own HTTP
// server, passes the decoded bytes to the Troff server over one TCP connection kept open
// (the standalone server, localhost:8082), waits briefly for what that server sends back, and
// answers the bytes it has sent since the last answer, as hex.
//
// Start (the standalone server first):  java stubs/TroffWebApp.java [httpPort [troffHost [troffPort]]]

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class TroffWebApp {

	/** How long an answer waits for the Troff server's reply, in ms. */
	private static final long REPLY_WAIT_MILLIS = 200;

	public static void main(final String[] args) throws IOException {
		final int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		final String troffHost = args.length > 1 ? args[1] : "localhost";
		final int troffPort = args.length > 2 ? Integer.parseInt(args[2]) : 8082;

		final Socket troff = new Socket(troffHost, troffPort);
		final OutputStream toTroff = troff.getOutputStream();
		final ByteArrayOutputStream fromTroff = new ByteArrayOutputStream();
		final Thread reader = new Thread(() -> {
			final byte[] buffer = new byte[4096];
			try (InputStream in = troff.getInputStream()) {
				for (int count; (count = in.read(buffer)) > 0;) {
					synchronized (fromTroff) {
						fromTroff.write(buffer, 0, count);
					}
				}
			} catch (IOException e) {
				System.err.println("Troff server connection ended: " + e);
			}
		});
		reader.setDaemon(true);
		reader.start();

		final HttpServer http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
		http.createContext("/troff/index.jsp", exchange -> {
			final String query = exchange.getRequestURI().getRawQuery();
			final String data = (null != query && query.startsWith("data=")) ? query.substring(5) : "";
			toTroff.write(HexFormat.of().parseHex(data));
			toTroff.flush();
			try {
				Thread.sleep(REPLY_WAIT_MILLIS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			final byte[] reply;
			synchronized (fromTroff) {
				reply = fromTroff.toByteArray();
				fromTroff.reset();
			}
			final byte[] body = HexFormat.of().formatHex(reply).getBytes(StandardCharsets.US_ASCII);
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		System.out.println("Troff web app stand-in: http://localhost:" + httpPort + "/troff/index.jsp -> "
				+ troffHost + ":" + troffPort);
	}
}
