// Stand-in for the game's server: a small HTTP/1.1 server on 127.0.0.1 that answers each path the
// code calls, at the path as the code writes it. Loader answers are JSON shifted +15 with
// ShiftCipher, as the loaders shift them back by -15. It reads plain sockets, because the JDK's
// com.sun.net.httpserver refuses the device-info header's name as the code writes it.
package gameserver;

import com.action.hero.spin.analytics.StatReporter;
import com.action.hero.spin.service.ConfigObjectLoader;
import com.action.hero.spin.service.LevelInfoLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiConfig;

public class GameServer {

    /** One request as the server saw it. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Call(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    private final ServerSocket server;
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> giftCodes = new ConcurrentHashMap<>();
    private final AtomicInteger tokens = new AtomicInteger();

    /** The game config, the A/B test group, the activity config and the level version served. */
    public volatile JSONObject config;
    public volatile String group = "A";
    public volatile JSONObject activityConfig;
    public volatile long expired = 3600;
    public volatile String levelVersion = "1";
    /** pay/verify: the consumptionState answered (not 0: a cheating purchase); no answer while held. */
    public volatile int consumptionState = 0;
    public volatile boolean holdVerify;
    /** When set, the referrer post answers 404. */
    public volatile boolean referrerFails;

    public GameServer() throws IOException {
        try {
            config = new JSONObject().put("vungle_ad", 1);
            activityConfig = new JSONObject().put("event", "spin_week");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a server on a free port and points api.base.url at it. */
    public static GameServer start() throws IOException {
        GameServer s = new GameServer();
        Thread accept = new Thread(s::serve, "game-server");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("api.base.url", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    public void addGiftCode(String code, JSONObject reward) {
        giftCodes.put(code, reward);
    }

    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call c : calls) {
            if (c.path.equals(path)) {
                found.add(c);
            }
        }
        return found;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException | JSONException e) {
                // A closed server ends the loop; a broken request drops its connection.
            }
        }
    }

    /** Reads one request (request line, headers, a Content-Length body) and answers it. */
    private void handle(DataInputStream in, OutputStream out) throws IOException, JSONException {
        String[] requestLine = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon), line.substring(colon + 1).trim());
        }
        // Header names are matched exactly as sent, so a body is read only when its length comes
        // under the spelling Content-Length. HTTP treats header names case-insensitively, and a
        // chunked body is never read here.
        String length = headers.getOrDefault("Content-Length", "0");
        byte[] body = new byte[Integer.parseInt(length)];
        in.readFully(body);
        // The query string is cut off and never parsed, so only parameters sent in a form body
        // reach the answers and the recorded Call.
        String path = requestLine[1].replaceFirst("\\?.*", "").substring(1);
        Map<String, String> params = parseForm(new String(body, StandardCharsets.UTF_8));
        calls.add(new Call(path, params, headers));
        String answer = answer(path, params);
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        // The status line reuses the client's own protocol version from the request line. Every
        // answer closes the connection after one request, where an HTTP/1.1 server would normally
        // keep it open.
        out.write((requestLine[2] + (answer == null ? " 404 Not Found" : " 200 OK")
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8).trim();
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        if (path.equals(ConfigObjectLoader.apiPath) || path.equals("config/query")) {
            return shifted(new JSONObject().put("result", 1).put("expired", expired)
                    .put("group", group).put("config", config));
        }
        if (path.equals("cfg/tve")) {
            return shifted(new JSONObject().put("expired", expired).put("config", activityConfig));
        }
        if (path.equals("cont/ulct")) {
            return shifted(new JSONObject().put("data", new JSONObject().put("banner", "home_" + group)));
        }
        if (path.equals(LevelInfoLoader.apiPath)) {
            String level = params.get("lev");
            return shifted(new JSONObject().put("data", new JSONObject().put("vid", levelVersion)
                    .put("lev", level).put("sent_vid", params.get("vid"))));
        }
        if (path.equals("cdkey/verify")) {
            JSONObject reward = giftCodes.get(params.get("cdkey"));
            return shifted(reward != null
                    ? new JSONObject().put("result", 1).put("reward", reward)
                    : new JSONObject().put("result", 0).put("msg", "unknown code"));
        }
        if (path.equals(ApiConfig.getServerTimePath())) {
            return shifted(new JSONObject().put("ts", System.currentTimeMillis() / 1000));
        }
        if (path.equals("pay/verify")) {
            while (holdVerify) {
                LockSupport.parkNanos(5_000_000L);
            }
            return shifted(new JSONObject().put("data", new JSONObject().put("consumptionState", consumptionState)));
        }
        if (path.equals("user/login")) {
            return new JSONObject().put("data", new JSONObject().put("token", tokens.incrementAndGet())).toString();
        }
        if (path.equals(StatReporter.REFERRER_PATH) && referrerFails) {
            return null;
        }
        if (path.equals(StatReporter.PRIMARY_REPORT_PATH) || path.equals(StatReporter.SECONDARY_REPORT_PATH)
                || path.equals(StatReporter.REFERRER_PATH) || path.equals("log/foobar") || path.equals("log/online")) {
            return "";
        }
        return null;
    }

    private static String shifted(JSONObject json) {
        return ShiftCipher.shift(json.toString(), 15);
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
