/*
 * Stand-in for the app's servers, which can't be had here: its backend (Constants.ServerConfig.serverUrl), the sign-in,
 * register, SMS, third-party login and tracker hosts and the H5 pages. One MockWebServer on 127.0.0.1 takes plain-http
 * requests as the JVM's http proxy, a second one takes https requests through CONNECT tunnels as the https proxy,
 * with a certificate for the named hosts that the JVM is made to trust. The app's URLs stay as written.
 *
 * Each request is answered from a data folder: <data>/<host>/<METHOD><path>.json holds the reply body ("/" is
 * /index.json). A file <name>[key=value&key2=value2].json beside it answers instead when every pair is in the
 * request's query or form body (the one with most pairs wins). No file: 404. Every request is recorded.
 */
package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StubServer {

	/** The https hosts the app names; plain-http hosts need no certificate. */
	static final String[] HTTPS_HOSTS = {"mobile.login.example", "register.example", "api.example", "h5.example"};

	private static StubServer instance;

	private final MockWebServer http = new MockWebServer();
	private final MockWebServer https = new MockWebServer();
	private final List<Request> requests = new CopyOnWriteArrayList<>();
	private volatile File data;

	/** One request as the app sent it. */
	public static class Request {
		public final String method, host, path, url, body;
		public final Map<String, String> params;
		public final okhttp3.Headers headers;

		Request(String method, String host, String path, String url, String body, Map<String, String> params, okhttp3.Headers headers) {
			this.method = method; this.host = host; this.path = path; this.url = url; this.body = body;
			this.params = params; this.headers = headers;
		}

		@Override public String toString() { return method + " " + url + (body.isEmpty() ? "" : " " + body); }
	}

	/** Starts the stand-in once for this JVM (or points it at another data folder) and sets the proxy settings. */
	public static synchronized StubServer start(File dataFolder) throws Exception {
		if (instance == null) {
			instance = new StubServer();
			instance.listen();
		}
		instance.data = dataFolder;
		instance.requests.clear();
		return instance;
	}

	private void listen() throws Exception {
		HeldCertificate.Builder cert = new HeldCertificate.Builder().commonName("stub");
		for (String host : HTTPS_HOSTS) cert.addSubjectAlternativeName(host);
		HeldCertificate held = cert.build();
		HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(held).build();
		File trust = File.createTempFile("stub-trust", ".p12");
		trust.deleteOnExit();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setCertificateEntry("stub", held.certificate());
		try (FileOutputStream out = new FileOutputStream(trust)) { store.store(out, "stub".toCharArray()); }
		System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", "stub");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		http.setDispatcher(new Answer(false));
		https.setDispatcher(new Answer(true));
		https.useHttps(serverCerts.sslSocketFactory(), true);
		https.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
		java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
		http.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		https.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
		System.setProperty("http.nonProxyHosts", "");
	}

	/** What the app has sent since the last start(). */
	public List<Request> requests() { return new ArrayList<>(requests); }

	/** The last request whose path ends with the given suffix, or null. */
	public Request last(String pathSuffix) {
		List<Request> all = requests();
		for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.endsWith(pathSuffix)) return all.get(i);
		return null;
	}

	private class Answer extends Dispatcher {
		private final boolean tunnel;

		Answer(boolean tunnel) { this.tunnel = tunnel; }

		@Override public MockResponse peek() {
			return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
		}

		@Override public MockResponse dispatch(RecordedRequest r) {
			if ("CONNECT".equals(r.getMethod())) return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
			String line = r.getRequestLine().split(" ")[1];
			HttpUrl url = line.startsWith("http") ? HttpUrl.get(line) : HttpUrl.get("https://" + r.getHeader("Host") + line);
			String body = r.getBody().readUtf8();
			Map<String, String> params = new LinkedHashMap<>();
			for (String name : url.queryParameterNames()) params.put(name, url.queryParameter(name));
			String type = r.getHeader("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
			requests.add(new Request(r.getMethod(), url.host(), url.encodedPath(), url.toString(), body, params, r.getHeaders()));
			File reply = find(url.host(), r.getMethod(), url.encodedPath(), params);
			if (reply == null) return new MockResponse().setResponseCode(404);
			try {
				String text = new String(Files.readAllBytes(reply.toPath()), StandardCharsets.UTF_8);
				return new MockResponse().setBody(text).setHeader("Content-Type",
						text.trim().startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
			} catch (IOException e) {
				return new MockResponse().setResponseCode(500);
			}
		}
	}

	private static void parse(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			try {
				into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	private File find(String host, String method, String path, Map<String, String> params) {
		String p = path.endsWith("/") ? path + "index" : path;
		File dir = new File(data, host + "/" + method + p).getParentFile();
		String name = p.substring(p.lastIndexOf('/') + 1);
		File best = null;
		int bestCount = -1;
		File[] files = dir.listFiles();
		if (files == null) return null;
		for (File f : files) {
			String n = f.getName();
			if (n.equals(name + ".json") && bestCount < 0) {
				best = f;
				bestCount = 0;
			} else if (n.startsWith(name + "[") && n.endsWith("].json")) {
				Map<String, String> want = new LinkedHashMap<>();
				parse(n.substring(name.length() + 1, n.length() - 6), want);
				boolean all = true;
				for (Map.Entry<String, String> e : want.entrySet()) all &= e.getValue().equals(params.get(e.getKey()));
				if (all && want.size() > bestCount) {
					best = f;
					bestCount = want.size();
				}
			}
		}
		return best;
	}
}
