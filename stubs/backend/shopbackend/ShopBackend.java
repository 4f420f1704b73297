/*
 * Stand-in for the Alegra shop's web backend, a Drupal site that can't be had here. It answers the hosts
 * shop.example, catalog.example, gallery.example, media.example, loyalty.example and (over https)
 * members.example, catalog.example and shop.example as one backend, as the JVM's HTTP proxy: the app's URLs
 * stay as they are, and http(s).proxyHost/proxyPort point at this server; for https it answers CONNECT and
 * serves TLS with a certificate for those three hosts, which the trust store it writes (javax.net.ssl.trustStore) trusts.
 * Products, concept pictures and loyalty codes come from shop-data.txt beside this file; users, points,
 * card dates and messages are held while it runs. A request to a URL in unreachable gets no answer, as when the
 * network fails on its way. JDK only.
 *
 * Start: java -cp target/test-classes shopbackend.ShopBackend [port] [folder for its key stores]
 */
package shopbackend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ShopBackend {

	public static final String DATA = "stubs/backend/shopbackend/shop-data.txt";
	static final char[] PASSWORD = "alegra".toCharArray();

	private static ShopBackend running;

	private final List<String[]> products = new ArrayList<>();
	private final List<String> conceptPhotos = new ArrayList<>();
	private final List<String> codes = new ArrayList<>();
	private final List<String[]> users = new ArrayList<>(); // uid, name, mail, pass, phone
	private final Map<String, Integer> points = new ConcurrentHashMap<>();
	private final Map<String, String> dates = new ConcurrentHashMap<>();
	/** Each message that arrived at /rest/data, its form fields in order. */
	public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
	/** URLs (scheme, host and path, as the app names them) whose requests it drops unanswered: set by tests. */
	public final Set<String> unreachable = ConcurrentHashMap.newKeySet();
	private final SSLContext tls;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? args[1] : "target/shop-backend");
		System.out.println("ShopBackend: listening on 127.0.0.1; use it as the HTTP and HTTPS proxy");
		Thread.currentThread().join();
	}

	/** Starts the stand-in once a JVM; later calls return the one that runs. */
	public static synchronized ShopBackend start(int port, String folder) throws Exception {
		if (running == null)
			running = new ShopBackend(port, new File(folder));
		return running;
	}

	ShopBackend(int port, File folder) throws Exception {
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("product"))
				products.add(f);
			else if (f[0].equals("concept"))
				conceptPhotos.add(f[1]);
			else if (f[0].equals("code"))
				codes.add(f[1]);
		}
		tls = tls(folder);
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "ShopBackend");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** The TLS of members.example, catalog.example and shop.example: makes its key with the JDK's keytool, and a trust store of its certificate. */
	private static SSLContext tls(File folder) throws Exception {
		File keys = new File(folder, "server.p12");
		File trust = new File(folder, "trust.p12");
		if (!keys.exists() || !trust.exists()) {
			folder.mkdirs();
			keys.delete();
			String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "members", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=members.example",
					"-ext", "SAN=dns:members.example,dns:catalog.example,dns:shop.example", "-storetype", "PKCS12", "-keystore", keys.getPath(),
					"-storepass", "alegra", "-keypass", "alegra").inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("members", load(keys).getCertificate("members"));
			try (OutputStream out = new FileOutputStream(trust)) {
				trusted.store(out, PASSWORD);
			}
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(keys), PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static KeyStore load(File file) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, PASSWORD);
		}
		return store;
	}

	/** One request a connection: a plain one with its absolute URL, or a CONNECT and then one over TLS. */
	private void serve(Socket socket) {
		// Each connection carries one request and is then closed, whereas an HTTP/1.1 server
		// normally keeps a connection open for more. The reply's Connection: close header tells
		// the client this.
		try (Socket s = socket) {
			String[] request = readLine(s.getInputStream()).split(" ");
			Map<String, String> headers = readHeaders(s.getInputStream());
			if (request[0].equals("CONNECT")) {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				String host = request[1].split(":")[0];
				try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true)) {
					ssl.setUseClientMode(false);
					request = readLine(ssl.getInputStream()).split(" ");
					answer("https://" + host, request, readHeaders(ssl.getInputStream()), ssl.getInputStream(), ssl.getOutputStream());
				}
			} else {
				answer("", request, headers, s.getInputStream(), s.getOutputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Answers the request; origin is "https://host" for one over TLS, whose request line names only the path. */
	private void answer(String origin, String[] request, Map<String, String> headers, InputStream in, OutputStream out)
			throws IOException {
		URI target = URI.create(request[1]);
		String path = target.getPath();
		Map<String, String> form = parse(target.getRawQuery());
		// Only a body sized by Content-Length is read. A chunked request body, which an HTTP/1.1
		// server must accept, is not decoded here.
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		if (unreachable.contains(origin + request[1].split("\\?")[0]))
			return;
		form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
		Reply reply = route(request[0], path, form);
		out.write(("HTTP/1.1 " + reply.status + " " + (reply.status < 400 ? "OK" : "Error") + "\r\nContent-Type: "
				+ reply.type + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.US_ASCII));
		out.write(reply.body);
		out.flush();
	}

	private Reply route(String method, String path, Map<String, String> form) throws IOException {
		String[] p = path.split("/");
		if (method.equals("GET") && path.equals("/api/shoes"))
			return json(200, shoes(form.get("tid")));
		if (method.equals("GET") && path.startsWith("/api/node/"))
			return node(p[3]);
		if (method.equals("GET") && path.startsWith("/sites/default/files/"))
			return picture(path.substring("/sites/default/files/".length()));
		if (method.equals("GET") && path.startsWith("/api/userpoints/"))
			return json(200, "[" + points.getOrDefault(p[3], 0) + "]");
		if (method.equals("POST")) {
			switch (path) {
			case "/api/user/register":
				return register(form);
			case "/api/user/login":
				return login(form);
			case "/api/user/password_reset":
				return user(form.get("mail")) != null ? json(200, "[true]")
						: json(406, "[" + quote("Sorry, " + form.get("mail") + " is not recognized as a user name or an e-mail address.") + "]");
			case "/api/userpoints/add":
				points.merge(form.get("uid"), Integer.parseInt(form.get("points")), Integer::sum);
				return json(200, "[true]");
			case "/dateuid":
				return date(form);
			case "/rest/data":
				messages.add(form);
				System.out.println("ShopBackend: message received " + form);
				return json(200, "[true]");
			}
		}
		return json(404, "[" + quote("Could not find " + path) + "]");
	}

	private String shoes(String tid) {
		StringBuilder json = new StringBuilder("[");
		if ("11".equals(tid)) {
			for (String photo : conceptPhotos)
				json.append(json.length() > 1 ? "," : "").append("{\"Photos\":").append(photos(photo)).append('}');
		}
		for (String[] f : products) {
			if (f[1].equals(tid))
				json.append(json.length() > 1 ? "," : "").append("{\"nid\":").append(quote(f[2]))
						.append(",\"Name\":").append(quote(f[3])).append(",\"Price\":").append(quote(f[4]))
						.append(",\"Size\":").append(quote(f[5])).append(",\"Description\":").append(quote(f[6]))
						.append(",\"Colour\":").append(quote(f[7])).append(",\"Photos\":").append(photos(f[8]))
						.append('}');
		}
		return json.append(']').toString();
	}

	private Reply node(String nid) {
		if (nid.equals("125")) {
			StringBuilder values = new StringBuilder();
			for (String code : codes)
				values.append(values.length() > 0 ? "," : "").append("{\"value\":").append(quote("<p>" + code + "</p>")).append('}');
			return json(200, "{\"body\":{\"en\":[" + values + "]}}");
		}
		for (String[] f : products)
			if (f[2].equals(nid))
				return json(200, "{\"field_photos_item\":{\"und\":" + photos(f[8]) + "}}");
		return json(404, "[" + quote("There is no node " + nid + ".") + "]");
	}

	private Reply picture(String file) throws IOException {
		// Every known file name gets the same blank transparent 64 by 64 PNG, whereas a real site
		// sends the stored file's own bytes. A name not listed in the data file gets a 404 JSON
		// body instead.
		boolean known = conceptPhotos.contains(file);
		for (String[] f : products)
			known |= List.of(f[8].split(",")).contains(file);
		if (!known)
			return json(404, "[" + quote("There is no file " + file + ".") + "]");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
		return new Reply(200, "image/png", png.toByteArray());
	}

	private synchronized Reply register(Map<String, String> form) {
		for (String[] user : users) {
			if (user[1].equalsIgnoreCase(form.get("name")))
				return json(406, "{\"form_errors\":{\"name\":" + quote("The name " + form.get("name") + " is already taken.") + "}}");
			if (user[2].equalsIgnoreCase(form.get("mail")))
				return json(406, "{\"form_errors\":{\"mail\":" + quote("The e-mail address " + form.get("mail") + " is already taken.") + "}}");
		}
		String uid = String.valueOf(users.size() + 2);
		users.add(new String[] { uid, form.get("name"), form.get("mail"), form.get("pass"), form.get("phone") });
		return json(200, "{\"uid\":" + quote(uid) + ",\"uri\":" + quote("https://members.example/api/user/" + uid) + "}");
	}

	private Reply login(Map<String, String> form) {
		String[] user = user(form.get("mail"));
		if (user == null || !user[3].equals(form.get("pass")))
			return json(401, "[\"Wrong username or password.\"]");
		return json(200, "{\"user\":{\"uid\":" + quote(user[0]) + ",\"name\":" + quote(user[1]) + ",\"mail\":" + quote(user[2]) + "}}");
	}

	private synchronized String[] user(String mail) {
		for (String[] user : users)
			if (user[2].equalsIgnoreCase(mail))
				return user;
		return null;
	}

	private Reply date(Map<String, String> form) {
		String uid = form.get("uid");
		if (form.containsKey("date")) {
			if (form.get("date").trim().isEmpty())
				dates.remove(uid);
			else
				dates.put(uid, form.get("date"));
			return json(200, "[true]");
		}
		return json(200, dates.containsKey(uid) ? "{\"date\":" + quote(dates.get(uid)) + "}" : "{}");
	}

	private static String photos(String files) {
		StringBuilder json = new StringBuilder("[");
		for (String file : files.split(","))
			json.append(json.length() > 1 ? "," : "").append("{\"uri\":").append(quote("public://" + file)).append('}');
		return json.append(']').toString();
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		if (query != null && !query.isEmpty())
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return form;
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) != -1 && c != '\n';)
			if (c != '\r')
				line.append((char) c);
		return line.toString();
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new LinkedHashMap<>();
		for (String line; !(line = readLine(in)).isEmpty();) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private static Reply json(int status, String body) {
		return new Reply(status, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}
}
