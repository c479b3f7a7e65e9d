/*
 * Stub server standing in for P1's backend, on the loopback interface only (JDK HTTP server).
 * POST to any path: the JSON envelope HttpHelper sends, answered by P1Service per requestKey.
 * GET /pic/NAME.png: a small solid-colour PNG made for the name (pictures, coupon thumbnails);
 * GET /files/NAME: coupon files (PNG), shop guides (guide-ID.txt) and the update APK;
 * GET /page/KIND/ID: the page a picture link or share address points at.
 * Tests call start(); the README's start command runs main with a port.
 */
package stubserver.p1;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubserver.Loopback;

public final class P1Server {

	private static final String DISPATCH = "/website_emap-s/mobilemanager/app/web/process/process!dispatch.action";
	private static String url;
	/** While set (by a test), every request is answered with HTTP 503, as by a server that is down. */
	public static volatile boolean down;

	private final P1Service service = new P1Service();
	private final int port;

	private P1Server(int port) {
		this.port = port;
	}

	/**
	 * Starts the server once per JVM on a free loopback port and returns the dispatch URL, the
	 * value for the system property unionpay.url.base.
	 */
	public static synchronized String start() {
		if (url == null) {
			url = start(0);
		}
		return url;
	}

	private static String start(int port) {
		return "http://127.0.0.1:" + Loopback.serve(port, "p1-stub-server",
				p -> new P1Server(p)::handle) + DISPATCH;
	}

	/** Runs the server on the port given (default 9080) until the process ends. */
	public static void main(String[] args) {
		synchronized (P1Server.class) {
			url = start(args.length > 0 ? Integer.parseInt(args[0]) : 9080);
		}
		System.out.println("P1 stub server: -Dunionpay.url.base=" + url);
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
				body = service.dispatch(request, base).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/pic/") && path.endsWith(".png")) {
				body = Loopback.png(path.substring(5), 120, 80);
				type = "image/png";
			} else if (path.startsWith("/files/coupon") && path.endsWith(".png")) {
				body = Loopback.png(path.substring(7), 320, 160);
				type = "image/png";
			} else if (path.matches("/files/guide-\\w+\\.txt")) {
				String text = service.guide(path.substring(13, path.length() - 4));
				body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
				type = "text/plain;charset=UTF-8";
			} else if (path.equals("/files/" + service.updateFile())) {
				body = Loopback.apk("P1");
				type = "application/vnd.android.package-archive";
			} else if (path.startsWith("/page/")) {
				String html = service.page(path.substring(6));
				body = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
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
