/*
 * Stand-in for the push server (push.example), Push group: the push SDK's HTTP API under api/
 * (alias binding, message reports, client log and patch settings) and its socket on the stand-in's
 * address, port 9030 (the SDK's default), speaking the SDK's frames: length (4 bytes, big-endian,
 * counting what follows), request id (8 bytes), command (4 bytes), UTF-8 JSON. From the device:
 * 1 register, 2 heartbeat, 3 ack (msg_ids, type), 4 reports; to the device: 100 a message
 * {app_id, msg_id, title, content, custom (JSON text), offline_msg}.
 *
 * Messages are handed to it as JSON lines, e.g.
 *   {"title":"上新","content":"布艺收纳箱","custom":{"schema":"brimevex://goods?id=1001"}}
 * appended to target/stub-server/push-inbox (the lines are taken out of the file as they are read)
 * or typed on its console when it runs alone. Each goes to every registered device; with
 * none registered it is kept and delivered, marked offline, when a device registers. Devices,
 * aliases and kept messages live in memory; acks and reports are printed on its console.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Push {

    /** The SDK's socket port (PushConstant.DEFAULT_SOCKET_PORT). */
    static final int PORT = 9030;
    static final int CMD_REGISTER = 1;
    static final int CMD_HEARTBEAT = 2;
    static final int CMD_ACK = 3;
    static final int CMD_NOTIFY = 4;
    static final int CMD_PUSH = 100;

    /** A connected device: its last register/heartbeat body and its socket. */
    private static final class Device {
        final Socket socket;
        final DataOutputStream out;
        JsonObject identity;

        Device(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        String id() {
            return identity == null ? "?" : str(identity, "device_id");
        }
    }

    private static final List<Device> devices = new ArrayList<>();
    /** Messages handed in while no device was registered, in order. */
    private static final List<JsonObject> waiting = new ArrayList<>();
    /** device id -> alias (set_alias). */
    private static final Map<String, String> aliases = new ConcurrentHashMap<>();
    private static final AtomicLong requestId = new AtomicLong();

    private Push() {
    }

    public static void register(ShopServer s) {
        s.post("api/set_alias", Push::setAlias);
        s.post("api/client_msg_notify", Push::clientMsgNotify);
        // No client log is asked for and no hot-fix patch is offered: both answer null data.
        s.post("api/client_log_config", r -> null);
        s.post("api/client_patch_config", r -> null);
        String address = ShopServer.address != null ? ShopServer.address : "127.0.0.1";
        try {
            ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName(address));
            daemon("push-accept", () -> accept(server));
            System.out.println("push stand-in: socket on " + address + ":" + PORT);
        } catch (IOException e) {
            System.out.println("push stand-in: cannot listen on " + address + ":" + PORT + ": " + e.getMessage());
        }
        Path inbox = Paths.get(System.getProperty("push.inbox", "target/stub-server/push-inbox"));
        daemon("push-inbox", () -> watch(inbox));
        daemon("push-console", Push::console);
    }

    // ---- HTTP ----

    private static Object setAlias(ShopServer.Req r) {
        String device = r.param("device_id");
        String alias = r.param("alias");
        if (device == null || alias == null || alias.isEmpty()) throw new ShopServer.ApiError(400, "device_id and alias required");
        aliases.put(device, alias);
        JsonObject o = new JsonObject();
        o.addProperty("device_id", device);
        o.addProperty("alias", alias);
        return o;
    }

    private static Object clientMsgNotify(ShopServer.Req r) {
        String device = r.param("device_id", "?");
        JsonElement reports = r.body.get("reports");
        if (reports == null || !reports.isJsonArray()) throw new ShopServer.ApiError(400, "reports required");
        record(device, reports.getAsJsonArray());
        return null;
    }

    // ---- socket ----

    private static void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                Device device = new Device(socket);
                daemon("push-device", () -> serve(device));
            } catch (IOException e) {
                System.out.println("push: accept failed: " + e.getMessage());
                return;
            }
        }
    }

    private static void serve(Device device) {
        try {
            DataInputStream in = new DataInputStream(device.socket.getInputStream());
            while (true) {
                int len = in.readInt();
                if (len < 12) throw new IOException("bad frame length " + len);
                byte[] body = new byte[len];
                in.readFully(body);
                int cmd = ((body[8] & 0xff) << 24) | ((body[9] & 0xff) << 16) | ((body[10] & 0xff) << 8) | (body[11] & 0xff);
                String text = new String(body, 12, len - 12, StandardCharsets.UTF_8).trim();
                JsonObject json = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                frame(device, cmd, json);
            }
        } catch (Exception e) {
            System.out.println("push: device " + device.id() + " gone (" + e.getMessage() + ")");
        } finally {
            synchronized (Push.class) {
                devices.remove(device);
            }
            try {
                device.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void frame(Device device, int cmd, JsonObject json) {
        switch (cmd) {
            case CMD_REGISTER:
                List<JsonObject> stored;
                synchronized (Push.class) {
                    device.identity = json;
                    if (!devices.contains(device)) devices.add(device);
                    stored = new ArrayList<>(waiting);
                    waiting.clear();
                }
                System.out.println("push: device " + device.id() + " (" + str(json, "package") + ", app " + str(json, "app_id")
                        + ") registered; " + stored.size() + " stored message(s)");
                for (JsonObject message : stored) {
                    send(device, message, true);
                }
                break;
            case CMD_HEARTBEAT:
                device.identity = json;
                System.out.println("push: heartbeat from " + device.id());
                break;
            case CMD_ACK:
                JsonArray one = new JsonArray();
                one.add(json);
                record(device.id(), one);
                break;
            case CMD_NOTIFY:
                JsonElement reports = json.get("reports");
                if (reports != null && reports.isJsonArray()) record(device.id(), reports.getAsJsonArray());
                break;
            default:
                System.out.println("push: unknown command " + cmd + " from " + device.id());
        }
    }

    /** Writes message to the device as the SDK reads it; the app id is the device's own. */
    private static void send(Device device, JsonObject message, boolean offline) {
        JsonObject push = message.deepCopy();
        push.addProperty("app_id", device.identity.has("app_id") ? device.identity.get("app_id").getAsInt() : 0);
        push.addProperty("offline_msg", offline);
        byte[] payload = push.toString().getBytes(StandardCharsets.UTF_8);
        try {
            synchronized (device.out) {
                device.out.writeInt(12 + payload.length);
                device.out.writeLong(requestId.incrementAndGet());
                device.out.writeInt(CMD_PUSH);
                device.out.write(payload);
                device.out.flush();
            }
            System.out.println("push: sent " + str(push, "msg_id") + " to " + device.id() + (offline ? " (stored while offline)" : ""));
        } catch (IOException e) {
            System.out.println("push: send to " + device.id() + " failed: " + e.getMessage());
        }
    }

    /** Reports and acks: [{"msg_ids":[...],"type":n}]. */
    private static void record(String device, JsonArray reports) {
        for (JsonElement e : reports) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("msg_ids")) continue;
            String type = str(e.getAsJsonObject(), "type");
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("msg_ids")) {
                System.out.println("push: " + id.getAsString() + " reported " + type + " (" + meaning(type) + ") by " + device);
            }
        }
    }

    private static String meaning(String type) {
        switch (type) {
            case "2": return "received";
            case "3": return "clicked";
            case "102": return "received, vendor channel on";
            case "1002": return "received, stored message";
            case "1003": return "clicked, stored message";
            case "8004": return "opened";
            case "10002": return "shown by Getui";
            default: return "report";
        }
    }

    // ---- messages handed in ----

    /** Takes a handed-in line: a message with title, content and custom (object or JSON text). */
    static void handIn(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        JsonObject in;
        try {
            in = JsonParser.parseString(line).getAsJsonObject();
        } catch (Exception e) {
            System.out.println("push: not a JSON object, ignored: " + line);
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", in.has("msg_id") ? str(in, "msg_id") : "p" + ShopServer.newId());
        message.addProperty("title", str(in, "title"));
        message.addProperty("content", str(in, "content"));
        JsonElement custom = in.get("custom");
        message.addProperty("custom", custom == null || custom.isJsonNull() ? "" : custom.isJsonPrimitive() ? custom.getAsString() : custom.toString());
        List<Device> to;
        synchronized (Push.class) {
            to = new ArrayList<>();
            for (Device d : devices) if (d.identity != null) to.add(d);
            if (to.isEmpty()) waiting.add(message);
        }
        if (to.isEmpty()) {
            System.out.println("push: " + str(message, "msg_id") + " stored until a device registers");
        }
        for (Device d : to) send(d, message, false);
    }

    /** Takes the lines out of the inbox file as they are appended. */
    private static void watch(Path inbox) {
        Path taken = inbox.resolveSibling(inbox.getFileName() + ".taken");
        while (true) {
            try {
                if (Files.exists(inbox) && Files.size(inbox) > 0) {
                    Files.move(inbox, taken, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                    Thread.sleep(50);
                    for (String line : Files.readAllLines(taken, StandardCharsets.UTF_8)) handIn(line);
                    Files.delete(taken);
                }
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                System.out.println("push: inbox " + inbox + ": " + e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    /** Lines on its standard input (its console when it runs alone; none under the start command). */
    private static void console() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) handIn(line);
        } catch (IOException ignored) {
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }
}
