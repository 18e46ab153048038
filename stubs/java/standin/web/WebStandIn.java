/*
 * Web stand-in: stands in for the app author's servers and for the sites the app scrapes,
 * which are not served here. A small HTTP proxy on 127.0.0.1 that the JVM is pointed at
 * (http(s).proxyHost/Port); HTTPS arrives as CONNECT and its TLS is ended here with a
 * throwaway self-signed certificate that the JVM is told to trust.
 *
 * Pages live in <stubs>/web/<host>/<path>, <stubs> being the system property liveL.stubs
 * (default: "stubs" in the working dir). Rules:
 *  - a file named "<path>?<raw query>" wins, else "<path>" (query ignored); a directory or a
 *    path ending in "/" serves its index.html;
 *  - search: a file whose first line is <!--keyword:NAME--> holds <!--item-->...<!--/item-->
 *    blocks; when the request has the parameter NAME, only the blocks whose text (tags stripped)
 *    contains every word of it are kept. When no file matches, the nearest ancestor folder
 *    holding a file "_search" serves it as a template, the rest of the path being the words.
 *    Markers are removed from what is sent;
 *  - otherwise 404. One request per connection.
 */
package standin.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class WebStandIn {
    private static final String PASS = "changeit";
    /* System properties shared by every copy of this class (Robolectric loads one per sandbox). */
    private static final String PORT_KEY = "liveL.web.port", LIST_KEY = "liveL.web.requests";
    private static final Pattern KEYWORD = Pattern.compile("<!--keyword:\\s*([^>]*?)\\s*-->\\r?\\n?");
    private static final Pattern ITEM = Pattern.compile("(?s)<!--item-->(.*?)<!--/item-->");
    private static final Map<String, String> TYPES = new HashMap<>();
    static {
        for (String p : ("html:text/html php:text/html xml:text/xml txt:text/plain m3u:text/plain png:image/png"
                + " m3u8:application/vnd.apple.mpegurl ts:video/mp2t mp4:video/mp4"
                + " apk:application/vnd.android.package-archive ovpn:application/x-openvpn-profile").split(" ")) {
            TYPES.put(p.substring(0, p.indexOf(':')), p.substring(p.indexOf(':') + 1));
        }
    }

    private static int port;
    private static List<String> served = new CopyOnWriteArrayList<>();
    private static File web;
    private static SSLSocketFactory serverTls;

    private WebStandIn() {
    }

    /** Starts the stand-in once and points the JVM's HTTP and HTTPS at it; returns its port. */
    @SuppressWarnings("unchecked")
    public static synchronized int start() {
        if (port != 0) return port;
        Object list = System.getProperties().get(LIST_KEY);
        if (list instanceof List && System.getProperty(PORT_KEY) != null) { // started by another copy
            served = (List<String>) list;
            return port = Integer.parseInt(System.getProperty(PORT_KEY));
        }
        try {
            web = new File(System.getProperty("liveL.stubs", "stubs"), "web");
            setUpTls();
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        daemon(() -> handle(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            port = server.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("web stand-in could not start", e);
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.getProperties().put(LIST_KEY, served);
        System.setProperty(PORT_KEY, String.valueOf(port));
        return port;
    }

    /** The requests served so far, each as "GET https://host/path?query -> 200". */
    public static List<String> requests() {
        return new ArrayList<>(served);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "web-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /* A self-signed certificate naming every host folder, made by keytool; the JVM trusts only it. */
    private static void setUpTls() throws Exception {
        List<String> san = new ArrayList<>(List.of("dns:localhost", "ip:127.0.0.1"));
        String[] hosts = web.list();
        for (String h : hosts == null ? new String[0] : hosts) {
            san.add((h.matches("[\\d.]+") ? "ip:" : "dns:") + h);
        }
        Path dir = Files.createTempDirectory("web-stand-in");
        Path keys = dir.resolve("server.p12"), trust = dir.resolve("trust.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-keysize", "2048", "-alias", "standin", "-dname", "CN=Web stand-in",
                "-validity", "3650", "-ext", "SAN=" + String.join(",", san), "-keystore", keys.toString(),
                "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("standin", ks.getCertificate("standin"));
        try (OutputStream o = Files.newOutputStream(trust)) {
            ts.store(o, PASS.toCharArray());
        }
        for (File f : new File[] {dir.toFile(), keys.toFile(), trust.toFile()}) f.deleteOnExit();

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        serverTls = server.getSocketFactory();

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(client); // the default context may exist already
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private static void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> headers = readHeaders(in);
            // The method is never looked at and a request body is never read, so a POST or HEAD
            // gets the same full page as a GET would, unlike a real server.
            if (!line.startsWith("CONNECT ")) {
                serve(line, headers, s.getOutputStream(), null);
                return;
            }
            String target = line.split(" ")[1];
            // The CONNECT target is never dialed: the TLS ends here and the answer comes from
            // local files, where a real proxy would relay the bytes to that host.
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
            s.getOutputStream().flush();
            try (SSLSocket tls = (SSLSocket) serverTls.createSocket(s, "localhost", s.getPort(), true)) {
                tls.setUseClientMode(false);
                InputStream tin = tls.getInputStream();
                String inner = readLine(tin);
                // Only the first request inside the tunnel is answered and the socket then closes,
                // where a real server could keep the connection alive for more.
                if (inner != null && !inner.isEmpty()) serve(inner, readHeaders(tin), tls.getOutputStream(), target);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /* Answers one request; connectTarget is "host:port" for HTTPS (CONNECT), null for plain HTTP. */
    private static void serve(String line, Map<String, String> headers, OutputStream out,
            String connectTarget) throws IOException {
        String[] parts = line.split(" ");
        String method = parts[0], target = parts.length > 1 ? parts[1] : "/";
        String scheme = connectTarget == null ? "http" : "https";
        String host = connectTarget == null ? headers.getOrDefault("host", "") : connectTarget;
        int sep = target.indexOf("://");
        if (sep > 0 && !target.startsWith("/")) { // absolute form, as sent to a proxy
            String rest = target.substring(sep + 3);
            int end = rest.length();
            for (char c : new char[] {'/', '?'}) if (rest.indexOf(c) >= 0) end = Math.min(end, rest.indexOf(c));
            host = rest.substring(0, end);
            target = rest.substring(end).startsWith("/") ? rest.substring(end) : "/" + rest.substring(end);
        }
        host = host.toLowerCase(Locale.ROOT).replaceFirst(scheme.equals("https") ? ":443$" : ":80$", "");
        String name = host.replaceFirst(":\\d+$", "");
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q), query = q < 0 ? null : target.substring(q + 1);

        byte[][] found = find(name, decode(rawPath), query);
        // Only two outcomes exist: a file gives 200 and anything else 404, with no redirects,
        // ranges or other status codes.
        int status = found == null ? 404 : 200;
        byte[] body = found == null ? "Not found\n".getBytes(UTF_8) : found[1];
        String type = found == null ? "text/plain; charset=utf-8" : new String(found[0], UTF_8);
        String record = method + " " + scheme + "://" + host + target + " -> " + status;
        served.add(record);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /* Returns {content type, body}, or null for 404. */
    private static byte[][] find(String host, String path, String query) throws IOException {
        File dir = new File(web, host);
        if (host.isEmpty() || !dir.isDirectory()) return null;
        File f = query == null ? null : new File(dir, path + "?" + query);
        if (f == null || !f.isFile()) {
            f = new File(dir, path);
            if (path.endsWith("/") || f.isDirectory()) f = new File(f, "index.html");
        }
        List<String> words = null;
        boolean template = false;
        for (int i = path.lastIndexOf('/'); !f.isFile() && i >= 0; i = path.lastIndexOf('/', i - 1)) {
            File t = new File(dir, path.substring(0, i) + "/_search");
            if (t.isFile()) {
                f = t;
                template = true;
                words = words(path.substring(i + 1));
            }
        }
        if (!f.isFile()) return null;
        byte[] body = Files.readAllBytes(f.toPath());
        String text = new String(body, 0, Math.min(body.length, 256), UTF_8);
        Matcher keyword = KEYWORD.matcher(text);
        boolean hasKeyword = keyword.lookingAt();
        if (hasKeyword || template) {
            text = new String(body, UTF_8);
            if (hasKeyword && !template && query != null) words = parameter(query, keyword.group(1));
            List<String> w = words;
            body = ITEM.matcher(hasKeyword ? text.substring(keyword.end()) : text)
                    .replaceAll(m -> matches(m.group(1), w) ? Matcher.quoteReplacement(m.group(1)) : "")
                    .getBytes(UTF_8);
        }
        String name = f.getName().replaceFirst("\\?.*", "");
        return new byte[][] {type(name, body).getBytes(UTF_8), body};
    }

    private static boolean matches(String block, List<String> words) {
        String text = block.replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
        return words == null || words.stream().allMatch(text::contains);
    }

    /* The search words in a query parameter's value, or null if the parameter is absent. */
    private static List<String> parameter(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (decode(eq < 0 ? pair : pair.substring(0, eq)).equals(name)) return words(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return null;
    }

    private static List<String> words(String s) {
        List<String> words = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("%20|[+\\s/-]+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /* Percent-decoding that keeps '+' as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String type(String name, byte[] body) {
        int dot = name.lastIndexOf('.');
        // The content type comes from the file extension, else from the first bytes, rather than
        // from anything a real site would send.
        String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (type == null) {
            String start = new String(body, 0, Math.min(body.length, 64), UTF_8).trim();
            type = start.startsWith("{") || start.startsWith("[") ? "application/json"
                    : start.startsWith("<") ? "text/html" : "text/plain";
        }
        return type.startsWith("text/") || type.equals("application/json") ? type + "; charset=utf-8" : type;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return line.size() == 0 ? null : line.toString(ISO_8859_1);
            if (c != '\r') line.write(c);
        }
        return line.toString(ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        return headers;
    }
}
