// Stand-in for Facebook's login, mobile and upload servers, which can't be reached here: a small
// HTTPS server on the loopback address that answers FacebookClient's login, status and photo
// upload forms. Not Facebook's code. Its certificate (standin.p12 beside this file, password
// "standin") names login.facebook.com, touch.facebook.com and upload.facebook.com; the file
// "hosts" beside it points those names at this machine (-Djdk.net.hosts.file).
// Start: java -cp target/classes facebookstandin.FacebookStandIn [port], from the project root
// (port 443, which FacebookClient's addresses use, needs root).
package facebookstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A login with an e-mail address and a password hands out a fresh pair of form tokens
 * (post_form_id, fb_dtsg); a status or an upload is taken only with a pair it handed out.
 * Statuses and uploads are kept and printed.
 */
public class FacebookStandIn {

	private static final String KEY_STORE = "stubs/facebookstandin/standin.p12";

	private final HttpsServer server;
	private final SecureRandom random = new SecureRandom();
	// post_form_id -> fb_dtsg
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<String> statuses = new ArrayList<String>();
	// caption -> size of file1 in bytes
	private final Map<String, Integer> uploads = new LinkedHashMap<String, Integer>();

	public FacebookStandIn(int port) throws IOException, GeneralSecurityException {
		char[] password = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, random);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		FacebookStandIn standIn = new FacebookStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 443);
		System.out.println("Facebook stand-in on port " + standIn.server.getAddress().getPort());
	}

	public synchronized List<String> statuses() {
		return new ArrayList<String>(statuses);
	}

	public synchronized Map<String, Integer> uploads() {
		return new LinkedHashMap<String, Integer>(uploads);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = exchange.getRequestMethod().equals("POST");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		// ISO-8859-1 keeps one char a byte, so binary parts keep their size.
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
		Map<String, String> form = type != null && type.startsWith("multipart/form-data")
				? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : urlEncoded(body);
		String postFormId = form.get("post_form_id");
		boolean issued = postFormId != null && tokens.containsKey(postFormId)
				&& tokens.get(postFormId).equals(form.get("fb_dtsg"));

		if (post && path.equals("/login.php")) {
			String email = form.get("email");
			String pass = form.get("pass");
			if (email != null && !email.isEmpty() && pass != null && !pass.isEmpty()) {
				String formId = newToken();
				String dtsg = newToken();
				tokens.put(formId, dtsg);
				reply(exchange, 200, "<html><body><form action=\"/a/home.php\" method=\"post\">"
						+ "<input type=\"hidden\" name=\"post_form_id\" value=\"" + formId + "\">"
						+ "<input type=\"hidden\" name=\"fb_dtsg\" value=\"" + dtsg + "\">"
						+ "<textarea name=\"status\"></textarea></form></body></html>");
			} else {
				reply(exchange, 200, "<html><body><p class=\"error\">Incorrect email or password.</p></body></html>");
			}
		} else if (post && path.equals("/a/home.php") && form.containsKey("status")) {
			if (issued) {
				statuses.add(form.get("status"));
				System.out.println("Status: " + form.get("status"));
			}
			reply(exchange, issued ? 200 : 403, issued ? "<html><body>Posted.</body></html>" : "<html><body>Not logged in.</body></html>");
		} else if (post && path.equals("/mobile_upload.php") && form.containsKey("file1")) {
			if (issued) {
				// The caption is text; file1's bytes are only counted.
				String caption = new String(form.get("caption").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				uploads.put(caption, form.get("file1").length());
				System.out.println("Upload: " + caption + " (" + form.get("file1").length() + " bytes)");
			}
			reply(exchange, issued ? 200 : 403, issued ? "<html><body>Uploaded.</body></html>" : "<html><body>Not logged in.</body></html>");
		} else {
			reply(exchange, 404, "<html><body>Not found.</body></html>");
		}
	}

	private String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static Map<String, String> urlEncoded(String text) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	/**
	 * Each part between "--boundary" lines: headers, a blank line, then the content up to the CRLF
	 * before the next boundary. The part's name comes from its Content-Disposition header.
	 */
	private static Map<String, String> multipart(String body, String boundary) {
		Map<String, String> values = new HashMap<String, String>();
		for (String part : body.split("\r\n--" + Pattern.quote(boundary.replace("\"", "")))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (headersEnd > 0 && name > 0 && name < headersEnd) {
				values.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(headersEnd + 4));
			}
		}
		return values;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
