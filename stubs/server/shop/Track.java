/*
 * Stand-in for the tracking host (log.example), Track group: it takes the batches the app's two
 * tracking libraries upload and counts them, nothing more.
 * - UBT (report server, UbtConfig.baseUrl + "report"): the body is the gzipped text the uploader
 *   builds, the device/user fields, a line break, then the events joined by U+001D. The uploader
 *   counts a batch as sent when the answer's code is 0 (UBTResponseEntity); any other code makes
 *   it try again and then keep the events.
 * - Data tracker (TrackerUtils: v2/track and, for the inno trackers, v3/inno/track): the body is
 *   a JSON array of events; any 2xx status counts as sent.
 * The running count goes to the console: "tracking batches received: N".
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public final class Track {

    private static final AtomicLong batches = new AtomicLong();
    private static final AtomicLong events = new AtomicLong();

    private Track() {
    }

    public static void register(ShopServer s) {
        s.post("report", Track::ubt);
        s.post("v2/track", Track::tracker);
        s.post("v3/inno/track", Track::tracker);
    }

    /** A UBT upload: answered in the shape of UBTResponseEntity (code 0 = taken). */
    private static Object ubt(ShopServer.Req r) throws Exception {
        JsonObject answer = new JsonObject();
        String text;
        try {
            text = gunzip(r.rawBody);
        } catch (Exception notGzip) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "unreadable batch: " + notGzip.getMessage());
            return ShopServer.Raw.json(answer);
        }
        int lineBreak = text.indexOf('\n');
        String reported = lineBreak < 0 ? "" : text.substring(lineBreak + 1);
        int n = 0;
        for (String event : reported.split("\u001d")) {
            if (!event.trim().isEmpty()) n++;
        }
        count("ubt " + r.path, n);
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        return ShopServer.Raw.json(answer);
    }

    /** A data tracker upload: a JSON array of events; 2xx is success, the envelope's data is empty. */
    private static Object tracker(ShopServer.Req r) {
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(r.rawBody, StandardCharsets.UTF_8));
        } catch (Exception e) {
            body = null;
        }
        if (body == null || !body.isJsonArray()) {
            byte[] message = ShopServer.GSON.toJson(ShopServer.envelope(400, "a batch is a JSON array of events", null))
                    .getBytes(StandardCharsets.UTF_8);
            return new ShopServer.Raw(400, "application/json; charset=utf-8", message);
        }
        count("tracker " + r.path, body.getAsJsonArray().size());
        return null;
    }

    private static void count(String from, int n) {
        long total = batches.incrementAndGet();
        long all = events.addAndGet(n);
        System.out.println("tracking batches received: " + total + " (events: " + all + "; this one: " + from + ", "
                + n + " events)");
    }

    private static String gunzip(byte[] body) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int k; (k = in.read(buf)) > 0; ) out.write(buf, 0, k);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
