/*
 * Loads "product" and "account" lines from the data file into in-memory maps, builds a server TLS
 * context (running keytool first if the keystore file is absent), binds a loopback socket and
 * hands each accepted connection to its own daemon thread. Each connection carries one request:
 * serve unwraps a CONNECT into TLS when needed, reads exactly Content-Length body bytes, cuts an
 * absolute URL down to its path and answers with Connection: close. Dispatch runs through the
 * synchronized handle, which routes on the path's ending, so the products, accounts and records
 * maps it shares with hasAccount are only touched under the instance lock. Changes such as new
 * passwords, registered accounts and uploaded records live only in those maps and are not written
 * back to the data file. A password check accepts either the stored password or eight chars picked
 * from an MD5 hex digest, and Constract replies either with the held records or with a date range
 * to upload.
 */
package com.evveza.myway.stubserver;

// STAND-IN, not part of the app: a small local replacement of the servers the app talks to
// (product.php product registration, password.php password change, data.php cloud sync,
// Server.aspx accounts), written from the app's callers. The app's URLs stay as written; the JVM's
// standard proxy settings (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort) point
// them here. An https URL arrives as a CONNECT tunnel, which this server ends itself with TLS under
// a self-signed certificate made by the JDK's keytool; the client trusts it through
// javax.net.ssl.trustStore (runs) or installTrust() (tests). JDK only, loopback only.
//
// Run: java -cp <classes> com.evveza.myway.stubserver.ProductServer [port] [data file] [keystore]

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class ProductServer {

    public static final String DEFAULT_DATA = "stubs/com/evveza/myway/stubserver/standin-data.txt";
    static final String STORE_PASSWORD = "standin";
    /** The sign secrets the app's callers put before the password when they derive the sent pwd. */
    static final String[] SIGN_SECRETS = { "YOUR_SIGN_SECRET", "SIGN_SECRET_PLACEHOLDER", "SERVER_KEY_PLACEHOLDER",
            "SIGNING_SECRET_PLACEHOLDER" };
    /** Host names the https URLs of the app use (the certificate names them). */
    static final String[] TLS_HOSTS = { "www.stepsync.example", "www.product-service.example",
            "www.band-service.example", "www.service.example" };

    private final ServerSocket serverSocket;
    private final SSLContext serverTls;
    private final File keyStoreFile;
    /** normalised product ID -> {password, model} */
    final Map<String, String[]> products = new HashMap<String, String[]>();
    /** e-mail (lower case) -> {name, Pwd field} */
    final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>();
    /** normalised product ID + "|" + dateType -> item date -> originalData JSON text */
    final Map<String, TreeMap<String, String>> records = new HashMap<String, TreeMap<String, String>>();

    private ProductServer(int port, File dataFile, File keyStore) throws Exception {
        loadData(dataFile);
        keyStoreFile = keyStore;
        serverTls = serverContext(keyStore);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "ProductServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the shipped data file. */
    public static ProductServer start(int port) throws Exception {
        String data = System.getProperty("standin.data", DEFAULT_DATA);
        File ks = new File(System.getProperty("java.io.tmpdir"), keyStoreName());
        return new ProductServer(port, new File(data), ks);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Points this JVM's http and https proxy settings at this server (loopback). */
    public void useAsProxy() {
        for (String p : new String[] { "http", "https" }) {
            System.setProperty(p + ".proxyHost", "127.0.0.1");
            System.setProperty(p + ".proxyPort", String.valueOf(getPort()));
        }
    }

    /** For in-process tests: https connections of this JVM trust the server's certificate. */
    public void installTrust() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStoreFile);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /** Whether an account with this e-mail is held (registered or from the data file). */
    public synchronized boolean hasAccount(String email) {
        return accounts.containsKey(email.toLowerCase());
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        File ks = new File(args.length > 2 ? args[2] : System.getProperty("java.io.tmpdir") + "/" + keyStoreName());
        ProductServer server = new ProductServer(port, data, ks);
        System.out.println("ProductServer stand-in on 127.0.0.1:" + server.getPort() + " (" + server.products.size()
                + " products). App JVM settings:");
        System.out.println("  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.getPort()
                + " -Djavax.net.ssl.trustStore=" + ks.getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }

    // ---- data file and TLS key ----

    private void loadData(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 3 && f[0].equals("product")) {
                products.put(normId(f[1]), new String[] { f[2], f.length > 3 ? f[3] : "" });
            } else if (f.length >= 4 && f[0].equals("account")) {
                accounts.put(f[1].toLowerCase(), new String[] { f[2], f[3] });
            }
        }
    }

    /** The certificate made for one set of host names is kept under a name of its own. */
    static String keyStoreName() {
        return "myway-standin-tls-" + Integer.toHexString(Arrays.hashCode(TLS_HOSTS)) + ".p12";
    }

    private static SSLContext serverContext(File ksFile) throws Exception {
        if (!ksFile.exists()) {
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : TLS_HOSTS) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
            }
            File made = new File(ksFile.getPath() + "." + System.nanoTime() + ".tmp");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize",
                    "2048", "-validity", "3650", "-dname", "CN=" + TLS_HOSTS[0], "-ext", san.toString(), "-storetype",
                    "PKCS12", "-keystore", made.getAbsolutePath(), "-storepass", STORE_PASSWORD, "-keypass",
                    STORE_PASSWORD).redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0 || !made.exists()) {
                throw new IOException("keytool could not make " + ksFile);
            }
            // made aside, then moved in whole, so a second JVM never reads a half-written file
            Files.move(made.toPath(), ksFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(ksFile);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP ----

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = readHeaders(in);
            String[] parts = requestLine.split(" ");
            if (parts.length >= 2 && parts[0].equals("CONNECT")) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = parts[1].split(":")[0];
                SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(socket, host, socket.getPort(),
                        true);
                tls.setUseClientMode(false);
                in = tls.getInputStream();
                requestLine = readLine(in);
                headers = readHeaders(in);
                parts = requestLine.split(" ");
                socket = tls;
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = new byte[length];
            int got = 0;
            while (got < length) {
                int n = in.read(body, got, length - got);
                if (n < 0) {
                    break;
                }
                got += n;
            }
            String path = parts.length >= 2 ? parts[1] : "/";
            int scheme = path.indexOf("://");
            if (scheme >= 0) {
                int slash = path.indexOf('/', scheme + 3);
                path = slash >= 0 ? path.substring(slash) : "/";
            }
            String answer = handle(path, new String(body, 0, got, StandardCharsets.UTF_8));
            int status = answer == null ? 404 : 200;
            byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            OutputStream os = socket.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found")
                    + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            // a broken request closes its connection
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** The answer body for a request path and form body, or null for an unknown path. */
    synchronized String handle(String path, String body) {
        String p = path.toLowerCase();
        if (p.endsWith("/api/product.php")) {
            return product(rawForm(body));
        } else if (p.endsWith("/api/password.php")) {
            return password(rawForm(body));
        } else if (p.endsWith("/api/data.php")) {
            return data(rawForm(body));
        } else if (p.endsWith("/api/server.aspx")) {
            return account(encodedForm(body));
        }
        return null;
    }

    // ---- endpoints ----

    static String ok() {
        return "{\"result\":\"OK\"}";
    }

    static String ng(String code) {
        return "{\"result\":\"NG\",\"errCode\":\"" + code + "\"}";
    }

    /** product.php: product_id + the plain 4-digit pwd of a known product. */
    String product(Map<String, String> f) {
        if (f.get("product_id") == null || f.get("pwd") == null) {
            return ng("1002");
        }
        String[] known = products.get(normId(f.get("product_id")));
        if (known == null || !known[0].equals(f.get("pwd"))) {
            return ng("1004");
        }
        return ok();
    }

    /** password.php: pwd is derived from the old password and nc; npwd (4 digits) replaces it. */
    String password(Map<String, String> f) {
        String[] known = f.get("product_id") == null ? null : products.get(normId(f.get("product_id")));
        if (known == null || !pwdMatches(known[0], f.get("pwd"), f.get("nc"))) {
            return ng("1004");
        }
        String npwd = f.get("npwd");
        if (npwd == null || !npwd.matches("\\d{4}")) {
            return ng("1002");
        }
        known[0] = npwd;
        return ok();
    }

    /** data.php: method=Constract (date range or the held records) and method=Upload (stores items). */
    String data(Map<String, String> f) {
        String[] known = f.get("product_id") == null ? null : products.get(normId(f.get("product_id")));
        if (known == null || !pwdMatches(known[0], f.get("pwd"), f.get("nc"))) {
            return ng("1004");
        }
        String type = "2".equals(f.get("dateType")) ? "2" : "1";
        String key = normId(f.get("product_id")) + "|" + type;
        TreeMap<String, String> held = records.get(key);
        if (held == null) {
            held = new TreeMap<String, String>();
            records.put(key, held);
        }
        if ("Upload".equals(f.get("method"))) {
            String list = f.get("listData") == null ? "" : f.get("listData");
            String dateKey = type.equals("1") ? "theDate" : "sleepStartDateTime";
            for (String original : originals(list)) {
                String date = jsonString(original, dateKey);
                if (date != null) {
                    held.put(date, original);
                }
            }
            return ok();
        }
        if (!"Constract".equals(f.get("method"))) {
            return ng("1002");
        }
        String phoneMin = day(f.get("minDate"));
        String phoneMax = day(f.get("maxDate"));
        String heldMin = held.isEmpty() ? "" : day(held.firstKey());
        String heldMax = held.isEmpty() ? "" : day(held.lastKey());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (phoneMin.isEmpty() || (!held.isEmpty() && (heldMin.compareTo(phoneMin) < 0 || heldMax.compareTo(phoneMax) > 0))) {
            // the phone lacks records the server holds (or has none): send them to import
            StringBuilder json = new StringBuilder("{\"" + (type.equals("1") ? "stepData" : "sleepData") + "\":[");
            boolean first = true;
            for (String original : held.values()) {
                json.append(first ? "" : ",").append("{\"originalData\":").append(original).append("}");
                first = false;
            }
            json.append("]}");
            xml.append("<Data>").append(escapeXml(json.toString())).append("</Data>");
        } else {
            // upload from the last day held (it may have grown since) to the phone's last day
            xml.append("<Server_default_MinDate>").append(held.isEmpty() ? phoneMin : heldMax)
                    .append("</Server_default_MinDate><Server_default_MaxDate>").append(phoneMax)
                    .append("</Server_default_MaxDate><TodayData></TodayData>");
        }
        return xml.append("</response>").toString();
    }

    /** Server.aspx: Method=Register stores an account, Method=Login checks e-mail and Pwd. */
    String account(Map<String, String> f) {
        String email = f.get("Email") == null ? "" : f.get("Email").trim().toLowerCase();
        String pwd = f.get("Pwd") == null ? "" : f.get("Pwd").trim();
        if (email.isEmpty() || pwd.isEmpty()) {
            return error("1002", "missing field");
        }
        String[] known = accounts.get(email);
        if ("Register".equals(f.get("Method"))) {
            if (known != null) {
                return error("1003", "account exists");
            }
            String name = f.get("Name") == null ? "" : f.get("Name");
            accounts.put(email, new String[] { name, pwd });
            return user(email);
        } else if ("Login".equals(f.get("Method"))) {
            if (known == null) {
                return error("1001", "unknown account");
            } else if (!known[1].equals(pwd)) {
                return error("1004", "wrong password");
            }
            return user(email);
        }
        return error("1002", "unknown method");
    }

    private String user(String email) {
        int id = new ArrayList<String>(accounts.keySet()).indexOf(email) + 1;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><user_get_response><user><id>" + id + "</id><Account>"
                + escapeXml(email) + "</Account></user></user_get_response>";
    }

    private static String error(String code, String msg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error_response><code>" + code + "</code><msg>" + msg
                + "</msg></error_response>";
    }

    // ---- helpers ----

    /** The pwd a caller sends: the plain password, or 8 chars of md5(secret + password + nc). */
    static boolean pwdMatches(String stored, String pwd, String nc) {
        if (pwd == null) {
            return false;
        }
        if (pwd.equals(stored)) {
            return true;
        }
        for (String secret : SIGN_SECRETS) {
            String h = md5Hex(secret + stored + nc);
            String d = "" + h.charAt(3) + h.charAt(4) + h.charAt(6) + h.charAt(8) + h.charAt(11) + h.charAt(20)
                    + h.charAt(21) + h.charAt(30);
            if (d.equals(pwd)) {
                return true;
            }
        }
        return false;
    }

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String normId(String id) {
        return id.replace("-", "").trim().toLowerCase();
    }

    static String day(String date) {
        return date != null && date.length() >= 10 && Character.isDigit(date.charAt(0)) ? date.substring(0, 10) : "";
    }

    /** The app's net classes send values unencoded: split on '&' and the first '='. */
    static Map<String, String> rawForm(String body) {
        Map<String, String> m = new HashMap<String, String>();
        // listData holds raw JSON: take it whole up to the next known field
        int list = body.indexOf("listData=");
        int listEnd = list < 0 ? -1 : body.indexOf("&nc=", list);
        if (list >= 0 && listEnd > 0) {
            m.put("listData", body.substring(list + 9, listEnd));
            body = body.substring(0, list) + body.substring(listEnd + 1);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return m;
    }

    /** HttpUtil.post URL-encodes names and values. */
    static Map<String, String> encodedForm(String body) {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    // skip a bad pair
                }
            }
        }
        return m;
    }

    /** The JSON text of every "originalData" object in an upload list. */
    static List<String> originals(String json) {
        List<String> out = new ArrayList<String>();
        int at = 0;
        while ((at = json.indexOf("\"originalData\"", at)) >= 0) {
            int start = json.indexOf('{', at);
            if (start < 0) {
                break;
            }
            int end = matchBrace(json, start);
            if (end < 0) {
                break;
            }
            out.add(json.substring(start, end + 1));
            at = end + 1;
        }
        return out;
    }

    private static int matchBrace(String s, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.US_ASCII);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<String, String>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                h.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return h;
    }

    private static void readAll(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        while (in.read(buf) >= 0) {
            // drain keytool's output
        }
    }
}
