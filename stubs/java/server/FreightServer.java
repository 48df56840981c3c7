/*
 * Stand-in for the app's backend (www.carshare.example and www.app.example), which can't be had
 * here: a small working server on the JDK's HTTP server. It keeps in memory what the app posts
 * (users, codes, loads, offers, comments, employments, feedback, pictures) and answers each
 * endpoint the app calls, in the JSON its callers read. Ads come from stubs/ads.json.
 * Run: mvn compile exec:java -Dexec.mainClass=server.FreightServer (port 80), or start(port) from a test.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FreightServer {
	private static HttpServer running;
	private final Endpoints endpoints = new Endpoints();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Freight server stand-in listening on port " + port);
	}

	/** Starts the server once in this process; a port already taken is taken to be it. */
	public static synchronized void start(int port) throws IOException {
		if (running != null) {
			return;
		}
		try {
			running = HttpServer.create(new InetSocketAddress(port), 50);
		} catch (BindException alreadyRunning) {
			return;
		}
		final FreightServer server = new FreightServer();
		running.createContext("/", exchange -> {
			try {
				server.handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		running.setExecutor(Executors.newCachedThreadPool());
		running.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/upload/")) {
			byte[] file = endpoints.files.get(path.substring("/upload/".length()));
			send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
			return;
		}
		if (path.equals("/l/unauthorized.jsp")) {
			send(exchange, 200, "text/html; charset=UTF-8", Files.readAllBytes(Paths.get("stubs", "guide.html")));
			return;
		}
		int at = path.indexOf("/service/mobile/");
		String route = at < 0 ? "" : path.substring(at + "/service/mobile/".length());
		Endpoints.Handler handler = endpoints.routes.get(route);
		if (handler == null) {
			send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Endpoints.Form form = parse(exchange, route);
		Object answer;
		synchronized (endpoints) {
			answer = handler.answer(form);
		}
		send(exchange, 200, "application/json; charset=UTF-8",
				new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** Reads the query string and the url-encoded or multipart body of a route into one form. */
	static Endpoints.Form parse(HttpExchange exchange, String route) throws IOException {
		Endpoints.Form form = new Endpoints.Form();
		decodeInto(form.fields, exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			multipart(form, body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
		} else {
			decodeInto(form.fields, new String(body, StandardCharsets.UTF_8));
		}
		for (String key : Endpoints.ENCODED.getOrDefault(route, List.of())) {
			form.fields.computeIfPresent(key, (name, value) -> undo(value));
		}
		return form;
	}

	/** Text the app encoded itself (S.Encode, URLEncoder) arrives encoded twice: decode it once more. */
	private static String undo(String value) {
		try {
			return URLDecoder.decode(value, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	private static void decodeInto(Map<String, String> fields, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(Endpoints.Form form, byte[] body, byte[] boundary) {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headStart = start + boundary.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, boundary, headStart);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			if (head.contains("filename=")) {
				if (content.length > 0) {
					form.files.put(name, content);
				}
			} else {
				form.fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		int from = at + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
