// Stand-in for Twitter's servers, which can't be reached here: a small HTTP server on a loopback
// port that answers twitter4j's OAuth 1.0a calls and status updates. Not Twitter's code.
// Start: java -cp target/classes twitterstandin.TwitterStandIn [port]
package twitterstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request tokens become usable for an access token once a user signs in on the authorization
 * page; a status update needs an access token. Posted statuses are kept and printed.
 */
public class TwitterStandIn {

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	// request token -> user name once authorized, "" before
	private final Map<String, String> requestTokens = new HashMap<String, String>();
	// access token -> user name
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final List<String> statuses = new ArrayList<String>();

	public TwitterStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		TwitterStandIn standIn = new TwitterStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Twitter stand-in at " + standIn.baseUrl());
	}

	public String baseUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public synchronized List<String> statuses() {
		return new ArrayList<String>(statuses);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery(), "&");
		form.putAll(parse(read(exchange.getRequestBody()), "&"));
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		// Only the parameter values of the Authorization header are read: oauth_signature, nonce
		// and timestamp are never checked, unlike Twitter's servers, which reject a request whose
		// OAuth 1.0a signature does not verify.
		Map<String, String> oauth = parse(header == null ? null : header.replaceFirst("^OAuth ", "").replace("\"", ""), ",\\s*");
		String token = oauth.get("oauth_token");

		if (path.equals("/oauth/request_token") && oauth.containsKey("oauth_consumer_key")) {
			String requestToken = newToken();
			requestTokens.put(requestToken, "");
			reply(exchange, 200, "text/plain", "oauth_token=" + requestToken + "&oauth_token_secret=" + newToken()
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") && requestTokens.containsKey(form.get("oauth_token"))) {
			String user = form.get("username_or_email");
			String password = form.get("password");
			// Any non-empty user name and password are accepted, unlike Twitter, which checks them
			// against a real account.
			if (user != null && !user.isEmpty() && password != null && !password.isEmpty()) {
				requestTokens.put(form.get("oauth_token"), user);
				reply(exchange, 200, "text/html", "<html><body><p>Authorized.</p><code id=\"oauth_pin\">"
						+ (1000000 + random.nextInt(9000000)) + "</code></body></html>");
			} else {
				reply(exchange, 200, "text/html", "<html><body><form action=\"/oauth/authorize\" method=\"post\">"
						+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + form.get("oauth_token") + "\">"
						+ "<input id=\"username_or_email\" name=\"username_or_email\">"
						+ "<input id=\"password\" name=\"password\" type=\"password\">"
						+ "<input type=\"submit\" value=\"Authorize app\"></form></body></html>");
			}
		} else if (path.equals("/oauth/access_token") && token != null && !requestTokens.getOrDefault(token, "").isEmpty()) {
			// The access token is issued without an oauth_verifier, unlike Twitter, which requires
			// the PIN in OAuth 1.0a; the PIN shown at authorization is never stored or compared.
			String user = requestTokens.remove(token);
			String accessToken = newToken();
			accessTokens.put(accessToken, user);
			reply(exchange, 200, "text/plain", "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken()
					+ "&user_id=" + Math.abs(user.hashCode()) + "&screen_name=" + user);
		} else if (path.endsWith("/statuses/update.json") && accessTokens.containsKey(token)) {
			String text = form.get("status");
			statuses.add(text);
			System.out.println("Status from " + accessTokens.get(token) + ": " + text);
			reply(exchange, 200, "application/json", "{\"id\":" + statuses.size() + ",\"text\":\""
					+ text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		} else {
			reply(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		}
	}

	private String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static Map<String, String> parse(String text, String separator) {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split(separator)) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
