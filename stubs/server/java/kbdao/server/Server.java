package kbdao.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Replacement backend of the app on loopback: every endpoint it calls (Api), the AI chat WebSocket
 * and the media files, answered from an in-memory store seeded from seed.json.
 * Run: {@code java kbdao.server.Server PORT}; tests: {@code Server.start(0)}, {@link #url()}, {@link #shutdown()}.
 * Requests may carry the app's "/prod-api/" path prefix or not.
 */
public final class Server {
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer web = new MockWebServer();
    private Api api;

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static Server start(int port) throws IOException {
        LOG.setLevel(Level.WARNING);
        Server s = new Server();
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest rq) {
                return s.dispatch(rq);
            }
        });
        s.web.start(InetAddress.getByName("127.0.0.1"), port);
        try {
            s.api = new Api(s.url());
        } catch (Exception e) {
            s.web.shutdown();
            throw new IOException("seed.json not loaded", e);
        }
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    /** The last SMS code sent to the number and not used yet, or null. */
    public String smsCode(String mobile) {
        synchronized (api) {
            String[] c = api.sms.get(mobile);
            return c == null ? null : c[0];
        }
    }

    /** Marks an unpaid order paid and grants its VIP level: tests only, the app has no way to do it. */
    public boolean markPaid(String orderNo) {
        synchronized (api) {
            return api.markPaid(orderNo);
        }
    }

    /** The feedback members sent (content, image addresses), oldest first, as JSON: tests only. */
    public String feedback() {
        synchronized (api) {
            return api.feedback.toString();
        }
    }

    /** Moves the server's calendar on (daily reviews fall due 1, 7 and 14 days after learning). */
    public void advanceDays(int days) {
        synchronized (api) {
            api.dayOffset += days;
        }
    }

    /** While set, every connection is dropped, as with no network: tests only. */
    public volatile boolean offline;

    /** Expires every access token, as two hours would. */
    public void expireTokens() {
        synchronized (api) {
            for (long[] t : api.tokens.values()) t[1] = 0;
        }
    }

    /** How many requests have come in so far. */
    public int requestCount() {
        return web.getRequestCount();
    }

    private MockResponse dispatch(RecordedRequest rq) {
        if (offline) return new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AFTER_REQUEST);
        HttpUrl u = rq.getRequestUrl();
        String path = String.join("/", u.pathSegments()).replaceFirst("^prod-api/", "");
        synchronized (api) {
            if (path.startsWith("websocket/")) return chat(path.substring(10));
            if (path.equals("private.html")) { // the privacy page the app opens in a WebView
                for (com.google.gson.JsonElement e : api.seed.getAsJsonObject("app").getAsJsonArray("agreementList"))
                    if (Api.gs(e.getAsJsonObject(), "title").equals("隐私政策"))
                        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody(Api.gs(e.getAsJsonObject(), "detail"));
            }
            byte[] file = file(path);
            if (file != null) {
                String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".pdf") ? "application/pdf"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.startsWith("upload/") ? "image/jpeg" : "image/png";
                return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(file));
            }
            Map<String, String> q = new HashMap<>();
            for (String n : u.queryParameterNames()) q.put(n, u.queryParameter(n));
            return api.handle(rq.getMethod(), path, q, rq.getBody().readByteArray(), rq.getHeader("Content-Type"), rq.getHeader("Authorization"));
        }
    }

    /** Media: videos, frames and avatars, lectures, the release package, uploaded images. */
    private byte[] file(String path) {
        try {
            if (path.startsWith("upload/")) return api.uploads.get(Integer.parseInt(path.substring(7).replaceFirst("\\..*", "")));
            if (path.equals("static/app.apk")) return new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // an empty zip
            if (path.startsWith("static/video/")) return Api.read("/static/video.mp4");
            if (path.startsWith("static/lecture/")) return Api.read("/static/lecture.pdf");
            if (path.startsWith("static/") && path.endsWith(".png") || path.startsWith("profile/")) return Api.read("/static/image.png");
        } catch (Exception ignored) {
            // not a file
        }
        return null;
    }

    /** The AI chat of a member: the persona first, then each question answered from the store in chunks, ending with []. */
    private MockResponse chat(String memberId) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (api) {
                    ws.send(api.persona(memberId));
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                List<String> frames;
                synchronized (api) {
                    frames = api.chat(memberId, text);
                }
                for (String f : frames) ws.send(f);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Server s = start(Integer.parseInt(args[0]));
        s.api.printSms = true;
        System.out.println("kbdao server at " + s.url());
    }
}
