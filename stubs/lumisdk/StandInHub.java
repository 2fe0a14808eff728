// Stand-in for the hub at the other end of the access-point join (the device itself, reached through
// the vendor's gateway SDK lumisdk, which no registry serves). A test puts a hub online: while it is,
// Lumisdk reports it as the device of the access point the phone is on (on loopback), and it takes
// the app's join message on UDP port 10008 (GatewayConnector: JSON with the home Wi-Fi, the bind key
// and, for some hubs, the position; the stand-in SDK's packets are plain). It keeps what it got and
// answers with its did and the bind key it will join the cloud with; the app's ack it takes silently.
package lumisdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

public final class StandInHub implements AutoCloseable {

    static final int PORT = 10008;
    private static volatile StandInHub online;

    public final String did;
    private final DatagramSocket socket;
    private volatile JSONObject joinMessage;

    private StandInHub(String did) throws SocketException {
        this.did = did;
        socket = new DatagramSocket(PORT, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "stand-in hub " + did);
        thread.setDaemon(true);
        thread.start();
    }

    /** The hub did comes online: the phone, once on its access point, reaches it. */
    public static synchronized StandInHub online(String did) throws SocketException {
        if (online != null) {
            online.close();
        }
        online = new StandInHub(did);
        return online;
    }

    /** The address of the hub online, "" with none. */
    static String address() {
        return online == null ? "" : InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** The join message the app sent (ssid, passwd, bindKey ...); null before one came. */
    public JSONObject joinMessage() {
        return joinMessage;
    }

    private void serve() {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                JSONObject message = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (message == null || message.containsKey("ack")) {
                    continue;
                }
                joinMessage = message;
                JSONObject answer = new JSONObject();
                answer.put("did", did);
                answer.put("bindKey", message.getString("bindKey"));
                byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // closed, or a packet that is no JSON: the hub waits for the next one
            }
        }
    }

    @Override
    public synchronized void close() {
        socket.close();
        if (online == this) {
            online = null;
        }
    }
}
