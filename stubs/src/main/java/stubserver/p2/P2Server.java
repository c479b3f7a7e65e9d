/*
 * Stub server standing in for P2's backend and the fixed hosts it posts to, on the loopback
 * interface only (JDK HTTP server). One address serves all three of P2's settings
 * (unionttt.url.address, unionttt.url.icon, unionttt.url.fixed):
 * POST to a path: the JSON body P2 sends, answered by P2Service;
 * GET /pic/NAME.png: a small solid-colour PNG made for the name (start, banner, plan, tip and
 * favourite pictures); GET /website/d/app.apk: the update package; GET /page/...: the page a
 * link points at.
 * Tests call start(); the README's start command (p2's Launch) calls it too; main runs it alone.
 */
package stubserver.p2;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubserver.Loopback;

public final class P2Server {

	private static String url;
	/** While set (by a test), every request is answered with HTTP 503, as by a server that is down. */
	public static volatile boolean down;

	private final P2Service service = new P2Service();
	private final int port;

	private P2Server(int port) {
		this.port = port;
	}

	/**
	 * Starts the server once per JVM on a free loopback port and returns its address
	 * (http://127.0.0.1:PORT), the value for each of P2's three settings.
	 */
	public static synchronized String start() {
		if (url == null) {
			url = start(0);
		}
		return url;
	}

	private static String start(int port) {
		return "http://127.0.0.1:" + Loopback.serve(port, "p2-stub-server",
				p -> new P2Server(p)::handle);
	}

	/** Runs the server on the port given (default 9090) until the process ends. */
	public static void main(String[] args) {
		synchronized (P2Server.class) {
			url = start(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
		}
		System.out.println("P2 stub server: -Dunionttt.url.address=" + url + " -Dunionttt.url.icon="
				+ url + " -Dunionttt.url.fixed=" + url);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
			String path = exchange.getRequestURI().getPath();
			byte[] body = null;
			String type = "application/json;charset=UTF-8";
			if (down) {
				exchange.sendResponseHeaders(503, -1);
				return;
			}
			if (exchange.getRequestMethod().equals("POST")) {
				String request = new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8);
				body = service.answer(path, request, base).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/pic/") && path.endsWith(".png")) {
				body = Loopback.png(path.substring(5), 160, 90);
				type = "image/png";
			} else if (path.equals("/website/d/app.apk")) {
				body = Loopback.apk("P2");
				type = "application/vnd.android.package-archive";
			} else if (path.startsWith("/page/")) {
				String name = path.substring(6);
				body = ("<html><head><title>" + name + "</title></head><body><h1>" + name
						+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} finally {
			exchange.close();
		}
	}
}
