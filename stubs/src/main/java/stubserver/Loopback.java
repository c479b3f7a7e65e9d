/*
 * What both stub servers share: a loopback-only JDK HTTP server whose threads are daemons (so a
 * test JVM can end while it runs), and the small files they hand out (solid-colour PNG pictures,
 * the archive standing in for an update APK).
 */
package stubserver;

import com.sun.net.httpserver.HttpHandler;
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
import java.util.function.IntFunction;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Loopback {

	private Loopback() {
	}

	/**
	 * Serves the handler made for the bound port on the loopback interface (port 0: a free one)
	 * and returns the port. Port 0 is for tests: started from a daemon thread, the server's
	 * dispatcher is a daemon too; on a given port it keeps the process running.
	 */
	public static int serve(int port, String name, IntFunction<HttpHandler> handler) {
		FutureTask<Integer> task = new FutureTask<>(() -> {
			HttpServer http = HttpServer.create(
					new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.createContext("/", handler.apply(http.getAddress().getPort()));
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}));
			http.start();
			return http.getAddress().getPort();
		});
		Thread starter = new Thread(task, name + "-start");
		starter.setDaemon(port == 0);
		starter.start();
		try {
			return task.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(name + " did not start", e);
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
	public static byte[] apk(String server) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Update package served by the " + server + " stub server.\n")
					.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}
}
