// Stand-in for the merchant engine, the server the app talks to; the real engine can't be had here.
// It answers GET /WebServer/Engine.aspx?c=... on 127.0.0.1:8250 as shared/PROTOCOL.md describes,
// with its state loaded from stubs/engine.data, and the app's own Crypto and Base64Codec on the wire.
package com.mitarel.mitarel.stub;

import com.mitarel.mitarel.Base64Codec;
import com.mitarel.mitarel.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MerchantEngine {
    static final File DIR = new File(System.getProperty("stubs.dir", "stubs"));
    private static HttpServer server;

    private final List<String> screenKeys = new ArrayList<>();
    private String elmaKey = "";
    private String coreWebUrl = "";
    private final Map<String, Map<String, String>> merchants = new LinkedHashMap<>();
    private final Map<String, String> activationCodes = new LinkedHashMap<>();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> transactions = new ArrayList<>();
    private final Map<String, String> screens = new LinkedHashMap<>();
    private final Map<String, String> sessionKeys = new LinkedHashMap<>();
    private final Map<String, String> customerKeys = new LinkedHashMap<>();

    /** Starts the engine on 127.0.0.1:8250, or gives a running one fresh state from the data file. */
    public static synchronized void start() throws IOException {
        MerchantEngine engine = new MerchantEngine();
        engine.load(new File(DIR, "engine.data"));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8250), 0);
            server.start();
        } else {
            server.removeContext("/WebServer/Engine.aspx");
        }
        server.createContext("/WebServer/Engine.aspx", engine::handle);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Merchant engine stand-in listening on http://127.0.0.1:8250/WebServer/Engine.aspx");
    }

    private void load(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] part = line.split(" \\| ");
            switch (part[0]) {
                case "keys": screenKeys.addAll(List.of(part[1].split(","))); break;
                case "elmakey": elmaKey = part[1]; break;
                case "coreweburl": coreWebUrl = part[1]; break;
                case "activation": activationCodes.put(part[1], part[2]); break;
                case "merchant": merchants.put(part[1], fields(part, 2)); break;
                case "user": users.add(fields(part, 1)); break;
                case "trx": transactions.add(fields(part, 1)); break;
                case "screen": screens.put(part[1], part[2]); break;
                default: throw new IOException("Unknown record: " + line);
            }
        }
    }

    private static Map<String, String> fields(String[] part, int from) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = from; i < part.length; i++) {
            int eq = part[i].indexOf('=');
            map.put(part[i].substring(0, eq), part[i].substring(eq + 1));
        }
        return map;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String reply;
        try {
            reply = answer(URLDecoder.decode(query.substring(query.indexOf("c=") + 2), "UTF-8"));
        } catch (Exception e) {
            reply = "";
        }
        byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String payload) throws Exception {
        if (payload.startsWith("mp") || payload.startsWith("X")) {
            String cipher = payload.substring(payload.startsWith("mp") ? 2 : 1);
            for (String key : screenKeys) {
                String clear = decrypt(cipher, key);
                if (clear != null) {
                    Map<String, String> request = pairs(clear);
                    return encrypt(payload.startsWith("X") ? branches(request) : form(request), key);
                }
            }
            return "";
        }
        if (payload.startsWith("i")) {
            String[] part = payload.substring(1).split(":");
            if (part[0].equals(elmaKey)) {
                return Base64Codec.encode(screen(part[1]).getBytes(StandardCharsets.UTF_8));
            }
            File image = new File(DIR, part[1] + ".png");
            return image.isFile() ? Base64Codec.encode(Files.readAllBytes(image.toPath())) : "";
        }
        String envelope = decrypt(payload.substring(1), elmaKey);
        String[] part = envelope.split(":", -1);
        String customerId = part[1];
        if (payload.startsWith("q")) {
            String sessionKey = sessionKeys.getOrDefault(pairs(envelope.substring(envelope.indexOf(":SESSIONID:") + 1)).get("SESSIONID"),
                    customerKeys.getOrDefault(customerId, ""));
            return encrypt(screen(decrypt(part[2], sessionKey)), sessionKey);
        }
        // "l": a form sent or a menu row tapped; part[2] is the tag, part[3] the encrypted data
        String sessionKey = customerKeys.getOrDefault(customerId, "");
        String data = decrypt(part[3], customerId.isEmpty() ? elmaKey : sessionKey);
        return encrypt(screens.containsKey(part[2]) ? screens.get(part[2]) : received(data), sessionKey);
    }

    private String screen(String code) {
        return screens.getOrDefault(code, "F:NotAvailable:" + code + ":::L:INFO:Module will be available soon:0::::0:");
    }

    private static String received(String data) {
        String[] part = data.split(":", -1);
        StringBuilder form = new StringBuilder("F:Received:Received " + part[0] + ":000::");
        for (int i = 1; i + 1 < part.length; i += 2) {
            if (!part[i].equals("SESSIONID")) {
                form.append("L:").append(part[i]).append(":").append(part[i]).append(" = ").append(part[i + 1]).append(":0::::0:");
            }
        }
        return form.toString();
    }

    private String branches(Map<String, String> request) {
        Map<String, String> merchant = merchants.get(request.get("MERCHANTID"));
        if (merchant == null || !merchant.get("customer").equals(request.get("CUSTOMERID"))) {
            return "STATUS:091";
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        sessionKeys.put(sessionId, request.get("KEY"));
        customerKeys.put(merchant.get("customer"), request.get("KEY"));
        return "STATUS:000:LOGINIMAGE:" + merchant.get("loginimage") + ":CUSTOMERID:" + merchant.get("customer")
                + ":MOBILENUMBER:" + merchant.get("mobile") + ":COREWEBURL:" + coreWebUrl
                + ":MERCHANTLOGO:" + merchant.get("logo") + ":SESSIONID:" + sessionId
                + ":BRANCHES:" + merchant.get("branches") + ":MENUIDS:" + merchant.get("menuids")
                + ":MENUTEXTS:" + merchant.get("menutexts") + ":EX:" + merchant.get("ex");
    }

    private String form(Map<String, String> request) {
        String merchantId = request.get("MERCHANTID");
        Map<String, String> user = findUser(merchantId, request.get("USERID"));
        switch (request.getOrDefault("FORMID", "")) {
            case "ACTIVATION": {
                Map<String, String> merchant = merchants.get(activationCodes.get(request.get("ACTIVATIONCODE")));
                if (merchant == null) {
                    return "STATUS:091";
                }
                return "STATUS:000:MERCHANTID:" + activationCodes.get(request.get("ACTIVATIONCODE"))
                        + ":COUNTRY:" + merchant.get("country") + ":IMAGEURL:" + merchant.get("logo")
                        + ":CUSTOMERID:" + merchant.get("customer");
            }
            case "LOGIN":
                if (user == null || !user.get("password").equals(request.get("PASSWORD"))) {
                    return "STATUS:091";
                }
                sessionKeys.put(request.get("SESSIONID"), request.get("KEY"));
                customerKeys.put(merchants.get(merchantId).get("customer"), request.get("KEY"));
                String lastLogin = user.getOrDefault("lastlogin", "");
                user.put("lastlogin", new java.text.SimpleDateFormat("dd/MM/yyyy HH.mm").format(new java.util.Date()));
                return "STATUS:000:LASTLOGIN:" + lastLogin + ":ADMIN:" + user.get("admin")
                        + ":FIRSTLOGIN:" + user.get("firstlogin") + ":MYNAME:" + user.get("name")
                        + ":EMAIL:" + user.get("email") + ":CUSTOMERID:" + merchants.get(merchantId).get("customer");
            case "GETTRX":
            case "GETREPORT": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> trx : transactions) {
                    if (trx.get("MERCHANT").equals(merchantId) && (request.containsKey("DATE")
                            ? trx.get("DATE").equals(request.get("DATE")) : !trx.containsKey("CLEARED"))) {
                        rows.add(trx);
                    }
                }
                return list(rows, "UNIQUEID", "NAME", "AMOUNT", "TIP", "DATE", "TRXID", "MOBILENUMBER", "SERVICE", "FEEDBACK");
            }
            case "CLEARTRX":
                for (Map<String, String> trx : transactions) {
                    if (trx.get("MERCHANT").equals(merchantId) && trx.get("UNIQUEID").equals(request.get("UNIQUEID"))
                            && trx.put("CLEARED", "1") == null) {
                        return "STATUS:000";
                    }
                }
                return "STATUS:091";
            case "GETUSERS": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> u : users) {
                    if (u.get("merchant").equals(merchantId)) {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("USERID", u.get("id"));
                        row.put("USERNAME", u.get("name"));
                        row.put("USEREMAIL", u.get("email"));
                        row.put("MOBILE", u.get("mobile"));
                        rows.add(row);
                    }
                }
                return list(rows, "USERID", "USERNAME", "USEREMAIL", "MOBILE");
            }
            case "ADDUSER":
                if (user != null || !merchants.containsKey(merchantId)) {
                    return "STATUS:091";
                }
                user = new LinkedHashMap<>();
                user.put("merchant", merchantId);
                user.put("id", request.get("USERID"));
                user.put("firstlogin", "1");
                users.add(user);
                update(user, request);
                return "STATUS:000";
            case "EDITUSER":
                if (user == null) {
                    return "STATUS:091";
                }
                if (!user.get("password").equals(request.get("PASSWORD"))) {
                    user.put("firstlogin", "0");
                }
                update(user, request);
                return "STATUS:000";
            case "DELETEUSER":
                return users.remove(user) ? "STATUS:000" : "STATUS:091";
            default:
                return "STATUS:099";
        }
    }

    private static void update(Map<String, String> user, Map<String, String> request) {
        user.put("password", request.get("PASSWORD"));
        user.put("name", request.get("USERNAME"));
        user.put("email", request.get("EMAIL"));
        user.put("admin", request.get("ADMINUSER"));
        if (request.containsKey("MOBILE")) {
            user.put("mobile", request.get("MOBILE"));
        }
    }

    private Map<String, String> findUser(String merchantId, String userId) {
        for (Map<String, String> user : users) {
            if (user.get("merchant").equals(merchantId) && user.get("id").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** STATUS:000 and the rows as "!"-separated records, the status inside the first; 091 when none. */
    private static String list(List<Map<String, String>> rows, String... names) {
        if (rows.isEmpty()) {
            return "STATUS:091";
        }
        StringBuilder reply = new StringBuilder("STATUS:000:");
        for (int r = 0; r < rows.size(); r++) {
            for (String name : names) {
                reply.append(name).append(':').append(rows.get(r).get(name)).append(':');
            }
            reply.setLength(reply.length() - 1);
            reply.append(r + 1 < rows.size() ? "!" : "");
        }
        return reply.toString();
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        String[] part = text.split(":", -1);
        for (int i = 0; i + 1 < part.length; i += 2) {
            map.put(part[i], part[i + 1]);
        }
        return map;
    }

    private static String decrypt(String base64, String key) {
        try {
            return new String(new Crypto().decrypt(Base64Codec.decode(base64.toCharArray()), key.toCharArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String text, String key) throws Exception {
        return Base64Codec.encode(new Crypto().encrypt(text.getBytes(StandardCharsets.UTF_8), key.toCharArray()));
    }
}
