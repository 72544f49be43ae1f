// Stand-in for the shop server the app talks to: every host name on one loopback listener, routed by path.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The shop server stand-in. Listens on 127.0.0.1 port 80 (system property shop.port) and, when the
 * keystore shop.keystore (default target/shop.jks, password shop.keystore.password, default
 * changeit) exists, on port 443 (shop.https.port). The run maps the app's host names to 127.0.0.1
 * with -Djdk.net.hosts.file=stubs/shop/hosts. Routes: pictures (.png/.jpg/.jpeg/.gif, /img/),
 * /api/mobile/NAME.php (Style A), POST elsewhere (Style B JSON envelope), other GETs web pages.
 */
public class ShopServer {
	private static ShopServer instance;

	private final Calls calls = new Calls();
	private volatile State state = State.load();
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService pool;

	/** Starts the stand-in once per JVM and returns it. */
	public static synchronized ShopServer start() {
		if (instance == null) {
			ShopServer s = new ShopServer();
			try {
				s.open();
			} catch (Exception e) {
				s.close();
				throw new IllegalStateException("shop stand-in cannot listen: " + e, e);
			}
			instance = s;
		}
		return instance;
	}

	/** Starts the stand-in and keeps running (for trying it by hand). */
	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Forgets every change: back to the seed state. */
	public synchronized void reset() {
		state = State.load();
	}

	/** Stops listening; a later start() makes a new server. */
	public void stop() {
		synchronized (ShopServer.class) {
			close();
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** The server's memory, for tests to read what the app stored. */
	public State state() {
		return state;
	}

	/** The method tables (name to handler). */
	public Calls calls() {
		return calls;
	}

	/** The last SMS code "sent" to the mobile, or null. */
	public synchronized String lastSmsCode(String mobile) {
		return state.smsCodes.get(mobile);
	}

	private void open() throws Exception {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-stand-in");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("shop.port", 80)), 50);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
		File keys = new File(System.getProperty("shop.keystore", "target/shop.jks"));
		if (keys.isFile()) {
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("shop.https.port", 443)), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl(keys, System.getProperty("shop.keystore.password", "changeit"))));
			https.createContext("/", this::serve);
			https.setExecutor(pool);
			https.start();
		}
		System.out.println("shop stand-in: listening on " + http.getAddress() + (https == null ? " (no keystore " + keys + ", no https)" : " and " + https.getAddress()));
	}

	private void close() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (pool != null) {
			pool.shutdownNow();
		}
	}

	private static SSLContext ssl(File keys, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, password.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			if (Images.isImage(path)) {
				byte[] avatar = state.avatars.get(path);
				send(ex, avatar != null ? "image/jpeg" : "image/png", avatar != null ? avatar : Images.png(path));
				return;
			}
			Map<String, String> query = Call.urlEncoded(uri.getRawQuery(), new LinkedHashMap<>());
			byte[] body = ex.getRequestBody().readAllBytes();
			String text = new String(body, StandardCharsets.UTF_8);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> fields = new LinkedHashMap<>(query);
			if (type.startsWith("application/x-www-form-urlencoded")) {
				Call.urlEncoded(text, fields);
			} else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
				Call.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields);
			}
			JSONObject answer;
			String page = null;
			synchronized (this) {
				answer = answer(ex, path, text, fields);
				if (answer == null) {
					page = Pages.html(state, path, query);
				}
			}
			if (page != null) {
				send(ex, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			String json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
			send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] msg = ("shop stand-in error: " + e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, msg.length);
			ex.getResponseBody().write(msg);
		} finally {
			ex.close();
		}
	}

	/** The JSON answer of an API call, or null when the request is a web page GET. */
	private JSONObject answer(HttpExchange ex, String path, String text, Map<String, String> fields) {
		if (path.matches(".*/api/mobile/[^/]+\\.php")) {
			String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
			Call c = Call.styleA(state, name, fields);
			JSONObject answer = calls.styleA(c);
			System.out.println("shop stand-in: " + name + ".php member_id=" + c.uid + " -> resultNo " + answer.get("resultNo"));
			return answer;
		}
		String auth = ex.getRequestHeaders().getFirst("token");
		if (auth == null && ex.getRequestHeaders().getFirst("Authorization") != null) {
			auth = ex.getRequestHeaders().getFirst("Authorization").replaceFirst("^Bearer\\s+", "");
		}
		boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
		Call c = Call.styleB(state, post ? text : null, fields, auth);
		if (c == null || c.method == null) {
			return post ? Reply.fail(Reply.ERROR, c == null ? "stand-in accepts plaintext JSON only" : "no method") : null;
		}
		JSONObject answer = calls.styleB(c);
		System.out.println("shop stand-in: " + c.method + " uid=" + c.uid + " -> err_code " + answer.get("err_code"));
		return answer;
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
	}
}
