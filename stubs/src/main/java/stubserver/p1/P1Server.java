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
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
			// Started from a daemon thread, the server's dispatcher thread is a daemon too, so a
			// test JVM can end while the server is up.
			FutureTask<String> task = new FutureTask<>(() -> start(0));
			Thread starter = new Thread(task, "p1-stub-start");
			starter.setDaemon(true);
			starter.start();
			try {
				url = task.get();
			} catch (InterruptedException | ExecutionException e) {
				throw new IllegalStateException("P1 stub server did not start", e);
			}
		}
		return url;
	}

	private static String start(int port) {
		try {
			HttpServer http = HttpServer.create(
					new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			P1Server server = new P1Server(http.getAddress().getPort());
			http.createContext("/", server::handle);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "p1-stub-server");
				t.setDaemon(true);
				return t;
			}));
			http.start();
			return "http://127.0.0.1:" + server.port + DISPATCH;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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
				body = png(path.substring(5), 120, 80);
				type = "image/png";
			} else if (path.startsWith("/files/coupon") && path.endsWith(".png")) {
				body = png(path.substring(7), 320, 160);
				type = "image/png";
			} else if (path.matches("/files/guide-\\w+\\.txt")) {
				String text = service.guide(path.substring(13, path.length() - 4));
				body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
				type = "text/plain;charset=UTF-8";
			} else if (path.equals("/files/" + service.updateFile())) {
				body = apk();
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

	/** A PNG of one colour taken from the name, so different pictures look different. */
	public static byte[] png(String name, int width, int height) throws IOException {
		int hash = name.hashCode();
		byte[] rgb = { (byte) (64 + (hash & 0x7f)), (byte) (64 + (hash >> 8 & 0x7f)),
				(byte) (64 + (hash >> 16 & 0x7f)) };
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream rows = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < height; y++) {
				rows.write(0);
				for (int x = 0; x < width; x++) {
					rows.write(rgb);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** The update package: a small archive standing in for the new APK. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write("Update package served by the P1 stub server.\n"
					.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
