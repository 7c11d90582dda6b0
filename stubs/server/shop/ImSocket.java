/*
 * Stand-in for the IM service's socket (part of the IM stand-in, see Im): plain TCP on the address
 * and port that api/socket_addr hands out. Frames both ways are the IM client's packets: length
 * (4 bytes, big-endian, counting the bytes after it), request id (8), command (4) and a UTF-8 JSON
 * body. An answer carries its request's id and the request's command + 1; notices (command 10)
 * carry an id of their own. Commands: 0 login (token from v1/im/login), 2 acknowledge a notice,
 * 4 send, 6 conversation list, 8 a conversation's messages, 13 read offset (mine or the peer's),
 * 15 I have read up to, 19 heartbeat, 35 new API token, 37 delete a conversation. A message to a
 * service account is read by its side (notice 7) and answered with its auto reply (notice 0), then
 * with an evaluation card (type 104) unless one still waits for the user's evaluation. An update
 * (type 10000) changes the message it names and is not stored itself.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class ImSocket {

    /** The delay before a service account reads and answers a message, in milliseconds. */
    private static final long REPLY_DELAY_MS = 4000;
    private static final int PAGE = 20;
    /** Message types: the service's evaluation card, and an update of another message. */
    private static final int CARD = 104;
    private static final int UPDATE = 10000;

    /** Signed-in connections by uid. */
    private static final Map<String, ImSocket> online = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService replies = Executors.newSingleThreadScheduledExecutor();
    private static final SecureRandom random = new SecureRandom();

    private final Socket socket;
    private final OutputStream out;
    private String uid;

    private ImSocket(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    static void start(String address, int port) {
        try {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(address));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        ImSocket conn = new ImSocket(s);
                        Thread reader = new Thread(conn::read, "im-conn");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        System.out.println("IM socket: accept failed: " + e);
                    }
                }
            }, "im-accept");
            accept.setDaemon(true);
            accept.start();
            System.out.println("IM socket on " + address + ":" + port);
        } catch (IOException e) {
            System.out.println("IM socket: cannot listen on " + address + ":" + port + ": " + e);
        }
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int len = in.readInt();
                if (len < 12 || len > 16 * 1024 * 1024) throw new IOException("bad frame length " + len);
                byte[] body = new byte[len];
                in.readFully(body);
                byte[] requestId = new byte[8];
                System.arraycopy(body, 0, requestId, 0, 8);
                int command = ByteBuffer.wrap(body, 8, 4).getInt();
                String text = new String(body, 12, len - 12, StandardCharsets.UTF_8);
                JsonObject json = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                JsonObject answer;
                try {
                    answer = handle(command, json);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = Im.answer(500, String.valueOf(e));
                }
                System.out.println("IM socket " + (uid == null ? "-" : uid) + ": command " + command
                        + " -> " + (command + 1) + " err " + answer.get("err"));
                write(requestId, command + 1, answer);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (uid != null) online.remove(uid, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void write(byte[] requestId, int command, JsonObject json) {
        byte[] payload = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(4 + 12 + payload.length);
        frame.putInt(12 + payload.length).put(requestId).putInt(command).put(payload);
        synchronized (out) {
            try {
                out.write(frame.array());
                out.flush();
            } catch (IOException e) {
                // the client went away; its reader ends the connection
            }
        }
    }

    /** A notice (command 10) of the given type, with a request id of the server's own. */
    private void notice(int type, JsonObject data) {
        byte[] id = new byte[8];
        random.nextBytes(id);
        id[7] &= ~1;
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add("data", data);
        write(id, 10, json);
        System.out.println("IM socket " + uid + ": notice " + type);
    }

    private JsonObject handle(int command, JsonObject json) {
        if (command == 0) return login(json);
        if (uid == null) return Im.answer(401, "not logged in");
        switch (command) {
            case 2:
            case 19:
                return Im.answer(0, "");
            case 4:
                return send(json.getAsJsonObject("msg"));
            case 6:
                return threads(json.has("since") ? json.get("since").getAsLong() : 0);
            case 8:
                return messages(json);
            case 13:
                return offset(json);
            case 15:
                return read(json);
            case 35: {
                JsonObject out = Im.answer(0, "");
                out.addProperty("api_token", Im.newApiToken(uid));
                return out;
            }
            case 37:
                return delete(json);
            default:
                return Im.answer(400, "unknown command " + command);
        }
    }

    /** Login: the uid and the account's IM token from v1/im/login. */
    private JsonObject login(JsonObject json) {
        String claimed = json.has("uid") && !json.get("uid").isJsonNull() ? json.get("uid").getAsString() : null;
        JsonObject user = Im.userByUid(claimed);
        String token = json.has("token") && !json.get("token").isJsonNull() ? json.get("token").getAsString() : null;
        if (user == null || !user.has("im_token") || !user.get("im_token").getAsString().equals(token)) {
            return Im.answer(1001, "token invalid");
        }
        uid = claimed;
        ImSocket before = online.put(uid, this);
        if (before != null && before != this) {
            try {
                before.socket.close();
            } catch (IOException ignored) {
            }
        }
        JsonObject out = Im.answer(0, "");
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.add("device", json.get("device"));
        info.add("app", json.get("app"));
        out.add("login_info", info);
        out.add("offline_threads", threadList(0));
        out.addProperty("api_token", Im.newApiToken(uid));
        return out;
    }

    /** The user's conversations last updated before since (ns; 0: the newest), newest first. */
    private JsonObject threadList(long since) {
        List<Im.Conversation> mine = new ArrayList<>();
        for (Im.Conversation c : Im.conversations.values()) {
            if (c.uid.equals(uid) && !c.hidden && c.last() != null
                    && (since == 0 || c.last().get("created").getAsLong() < since)) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> Long.compare(b.last().get("created").getAsLong(), a.last().get("created").getAsLong()));
        JsonArray threads = new JsonArray();
        for (Im.Conversation c : ShopServer.page(mine, 1, PAGE)) {
            JsonObject thread = new JsonObject();
            JsonObject peer = new JsonObject();
            peer.addProperty("csid", c.csid);
            thread.add("peer", peer);
            thread.add("snap_msg", c.last());
            thread.add("last_update", c.last().get("created"));
            thread.addProperty("offset", c.userOffset);
            thread.addProperty("peerReadOffset", c.peerOffset);
            threads.add(thread);
        }
        JsonObject result = new JsonObject();
        result.add("threads", threads);
        return result;
    }

    private JsonObject threads(long since) {
        JsonObject out = Im.answer(0, "");
        out.add("result", threadList(since));
        return out;
    }

    /** Send: stores a message to a service account; its side reads it and answers a text. */
    private JsonObject send(JsonObject msg) {
        String csid = msg == null || !msg.has("to_csid") || msg.get("to_csid").isJsonNull() ? null : msg.get("to_csid").getAsString();
        if (csid == null || (Im.shopByCsid(csid) == null && !Im.OFFICIAL_CSID.equals(csid))) {
            return Im.answer(404, "no such service account");
        }
        msg.addProperty("from_uid", uid);
        Im.Conversation c = Im.conversation(uid, csid);
        if (msg.has("type") && msg.get("type").getAsInt() == UPDATE) return update(c, msg);
        JsonObject stored = c.add(msg);
        // my own message counts as read by me
        c.userOffset = Math.max(c.userOffset, stored.get("msg_id").getAsLong());
        System.out.println("IM: " + uid + " -> " + csid + " #" + stored.get("msg_id") + " type " + stored.get("type") + ": " + stored.get("content"));
        if (stored.get("type").getAsInt() == 0) {
            String text = stored.get("content").getAsString();
            replies.schedule(() -> answerFromService(c, stored.get("msg_id").getAsLong(), text), REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
        }
        JsonObject out = Im.answer(0, "");
        JsonObject result = new JsonObject();
        result.add("msg", stored);
        out.add("result", result);
        return out;
    }

    /** The service side reads up to msgId (notice 7) and answers with its auto reply (notice 0). */
    private static void answerFromService(Im.Conversation c, long msgId, String text) {
        c.peerOffset = Math.max(c.peerOffset, msgId);
        ImSocket conn = online.get(c.uid);
        if (conn != null) {
            JsonObject read = new JsonObject();
            JsonObject inbox = new JsonObject();
            inbox.addProperty("csid", c.csid);
            read.add("inbox", inbox);
            read.addProperty("msg_id", msgId);
            conn.notice(7, read);
        }
        String reply = Im.replyTo(c.csid, text);
        if (reply == null || reply.isEmpty()) return;
        say(c, new JsonObject(), 0, reply);
        if (awaitsEvaluation(c)) return;
        // the card names the service account as its sender too: the evaluation's sid
        JsonObject card = new JsonObject();
        card.addProperty("from_uid", c.csid);
        say(c, card, CARD, Im.evaluationCard());
    }

    /** Stores a message of the service side and hands it to the user's connection (notice 0). */
    private static void say(Im.Conversation c, JsonObject msg, int type, String content) {
        msg.addProperty("type", type);
        msg.addProperty("content", content);
        msg.addProperty("client_msg_id", String.valueOf(random.nextLong()));
        msg.addProperty("from_csid", c.csid);
        msg.addProperty("to_uid", c.uid);
        JsonObject ext = new JsonObject();
        ext.addProperty("auto", "1");
        msg.addProperty("ext", ext.toString());
        JsonObject stored = c.add(msg);
        System.out.println("IM: " + c.csid + " -> " + c.uid + " #" + stored.get("msg_id") + " type " + type + ": " + content + " (" + unread(c.uid) + " unread)");
        ImSocket conn = online.get(c.uid);
        if (conn != null) conn.notice(0, stored);
    }

    /** Whether the conversation holds an evaluation card not evaluated yet. */
    private static boolean awaitsEvaluation(Im.Conversation c) {
        synchronized (c) {
            for (JsonObject m : c.msgs) {
                if (m.get("type").getAsInt() != CARD) continue;
                JsonObject result = JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject().getAsJsonObject("evaluate_result");
                if (result == null || !result.has("is_evaluate") || !result.get("is_evaluate").getAsBoolean()) return true;
            }
        }
        return false;
    }

    /**
     * An update: its content's change_list ({"content.evaluate_result.sid": value, ...}) is applied
     * to the message change_message_id names. Answered with the update at the conversation's last id.
     */
    private JsonObject update(Im.Conversation c, JsonObject msg) {
        JsonObject change = JsonParser.parseString(msg.get("content").getAsString()).getAsJsonObject();
        JsonObject target = c.find(change.get("change_message_id").getAsLong());
        if (target == null) return Im.answer(404, "no such message");
        synchronized (c) {
            for (Map.Entry<String, JsonElement> e : change.getAsJsonObject("change_list").entrySet()) {
                set(target, e.getKey().split("\\."), 0, e.getValue());
            }
        }
        System.out.println("IM: " + uid + " updates #" + target.get("msg_id") + " of " + c.csid + ": " + change.get("change_list"));
        JsonObject echo = msg.deepCopy();
        echo.addProperty("msg_id", c.lastId());
        echo.addProperty("session_id", c.id);
        echo.addProperty("created", System.currentTimeMillis() * 1000000L);
        JsonObject out = Im.answer(0, "");
        JsonObject result = new JsonObject();
        result.add("msg", echo);
        out.add("result", result);
        return out;
    }

    /** Sets path[i..] in o to value; a field on the way that holds JSON text (a message's content) is changed inside. */
    private static void set(JsonObject o, String[] path, int i, JsonElement value) {
        if (i == path.length - 1) {
            o.add(path[i], value);
            return;
        }
        JsonElement next = o.get(path[i]);
        if (next != null && next.isJsonPrimitive()) {
            JsonObject inner = JsonParser.parseString(next.getAsString()).getAsJsonObject();
            set(inner, path, i + 1, value);
            o.addProperty(path[i], inner.toString());
            return;
        }
        if (next == null) o.add(path[i], next = new JsonObject());
        set(next.getAsJsonObject(), path, i + 1, value);
    }

    /** The session a request names: {uid, peer_uid, peer_csid}; the conversation with peer_csid. */
    private Im.Conversation named(JsonObject json) {
        JsonObject session = json.getAsJsonObject("session");
        if (session == null || !session.has("peer_csid") || session.get("peer_csid").isJsonNull()) return null;
        return Im.conversations.get(session.get("peer_csid").getAsString() + "_" + uid);
    }

    /** A page of a conversation's messages below from_msg_id and above to_msg_id (-1: open), newest first. */
    private JsonObject messages(JsonObject json) {
        Im.Conversation c = named(json);
        long from = json.has("from_msg_id") ? json.get("from_msg_id").getAsLong() : -1;
        long to = json.has("to_msg_id") ? json.get("to_msg_id").getAsLong() : -1;
        int max = json.has("max") && json.get("max").getAsInt() > 0 ? json.get("max").getAsInt() : PAGE;
        JsonArray list = new JsonArray();
        if (c != null) {
            synchronized (c) {
                for (int i = c.msgs.size() - 1; i >= 0 && list.size() < max; i--) {
                    JsonObject m = c.msgs.get(i);
                    long id = m.get("msg_id").getAsLong();
                    if ((from < 0 || id < from) && (to < 0 || id > to)) list.add(m);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("msg_list", list);
        JsonObject out = Im.answer(0, "");
        out.add("result", result);
        return out;
    }

    /** BaseResponse<long[]>: my read offset, or the peer's when want_peer. */
    private JsonObject offset(JsonObject json) {
        Im.Conversation c = named(json);
        boolean peer = json.has("want_peer") && json.get("want_peer").getAsBoolean();
        JsonArray result = new JsonArray();
        result.add(c == null ? 0 : peer ? c.peerOffset : c.userOffset);
        JsonObject out = Im.answer(0, "");
        out.add("result", result);
        return out;
    }

    /** I have read up to msg_id: the unread count of the conversation drops to what follows it. */
    private JsonObject read(JsonObject json) {
        Im.Conversation c = named(json);
        if (c == null) return Im.answer(404, "no such conversation");
        long msgId = json.has("msg_id") ? json.get("msg_id").getAsLong() : 0;
        c.userOffset = Math.max(c.userOffset, Math.min(msgId, c.lastId()));
        return Im.answer(0, "");
    }

    private JsonObject delete(JsonObject json) {
        Im.Conversation c = named(json);
        if (c == null) return Im.answer(404, "no such conversation");
        c.hidden = true;
        c.userOffset = c.lastId();
        return Im.answer(0, "");
    }

    /** The unread messages of a user's conversations, for the console. */
    static int unread(String uid) {
        int n = 0;
        for (Im.Conversation c : Im.conversations.values()) {
            if (c.uid.equals(uid)) n += (int) Math.max(0, c.lastId() - c.userOffset);
        }
        return n;
    }
}
