// Stands in for the IM socket server: frames of a 4-byte big-endian length and a UTF-8 body; a login frame with the
// session token, "h" heartbeats, cmd 2 text messages relayed to the peer and acknowledged to the sender, cmd 5 and 6
// opening and closing a chat (a message into an open chat is read).
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Store.U;

final class ImServer {
    static final String HEARTBEAT_REPLY = "{\"cmd\":14,\"data\":\"ok\"}";

    final int port;
    private final ServerSocket server;
    private final Map<String, Conn> online = new ConcurrentHashMap<>();
    private final Map<Conn, Boolean> all = new ConcurrentHashMap<>();

    ImServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        this.port = server.getLocalPort();
        Thread t = new Thread(this::accept, "stub-im-accept");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setSoTimeout(180_000);
                Conn c = new Conn(s);
                all.put(c, true);
                Thread t = new Thread(c, "stub-im-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    void close() {
        try { server.close(); } catch (IOException ignored) { }
        for (Conn c : all.keySet()) c.close();
    }

    /** Sends a frame to a logged-in user; false when the user is offline. */
    boolean push(String uid, String frame) {
        Conn c = online.get(uid);
        return c != null && c.send(frame);
    }

    /** True while uid has the chat with peer open. */
    boolean chatting(String uid, String peer) {
        Conn c = online.get(uid);
        return c != null && peer.equals(c.open);
    }

    private final class Conn implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        String uid;
        volatile String open;

        Conn(Socket s) throws IOException {
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
        }

        synchronized boolean send(String text) {
            try {
                byte[] b = text.getBytes(StandardCharsets.UTF_8);
                out.writeInt(b.length);
                out.write(b);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
            all.remove(this);
            if (uid != null) online.remove(uid, this);
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int len = in.readInt();
                    if (len < 0 || len > (8 << 20)) break;
                    byte[] b = new byte[len];
                    in.readFully(b);
                    if (len > 0) handle(new String(b, StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
            } finally {
                if (uid != null) System.out.println("[stub-im] " + uid + " offline");
                close();
            }
        }

        private void handle(String text) {
            if (text.equals("h")) { send(HEARTBEAT_REPLY); return; }
            if (text.equals(HEARTBEAT_REPLY)) return;
            Map<String, Object> o = Json.obj(Json.tryParse(text));
            if (o == null) return;
            if (uid == null) { login(o); return; }
            String cmd = Store.str(o.get("cmd"));
            synchronized (Store.LOCK) {
                Store s = Store.s;
                if (cmd.equals("2")) text(s, o);
                else if (cmd.equals("6")) open = null;
                else if (cmd.equals("5")) {
                    open = Store.str(o.get("to"));
                    for (Store.Msg m : s.msgs)
                        if (m.to.equals(uid) && m.from.equals(Store.str(o.get("to")))) m.read = true;
                }
            }
        }

        private void login(Map<String, Object> o) {
            U u;
            synchronized (Store.LOCK) { u = Store.s.userOfToken(Store.str(o.get("token"))); }
            if (u == null || !u.uid.equals(Store.str(o.get("user")))) {
                send("{\"cmd\":1,\"retcode\":-1025,\"msg\":\"登录失败\"}");
                close();
                return;
            }
            uid = u.uid;
            Conn old = online.put(uid, this);
            if (old != null && old != this) old.close();
            System.out.println("[stub-im] " + uid + " online");
            send("{\"cmd\":1,\"retcode\":1,\"msg\":\"ok\"}");
        }

        private void text(Store s, Map<String, Object> o) {
            U me = s.users.get(uid), to = s.users.get(Store.str(o.get("to")));
            String content = Store.str(o.get("content")), cid = Store.str(o.get("client_msg_id"));
            Map<String, Object> ack;
            if (!uid.equals(Store.str(o.get("from"))) || to == null || content.isEmpty() || s.blocked(to.uid, uid)) {
                ack = Json.map("msgtype", 1, "from", uid, "to", Store.str(o.get("to")), "ack", 1, "code", 0,
                        "msg", to != null && s.blocked(to.uid, uid) ? "对方已将你拉黑" : "发送失败", "chatmsg", content);
            } else {
                Store.Msg m = Messages.send(me, to, 1, content, "", 0, "1".equals(Store.str(o.get("isbottle"))) ? 1 : 0);
                ack = s.msgData(m, 1);
                ack.put("code", 1);
            }
            ack.put("client_msg_id", cid);
            send(Json.write(Json.map("cmd", 2, "data", ack)));
        }
    }
}
