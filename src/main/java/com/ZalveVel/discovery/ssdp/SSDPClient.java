/*
 * Handles the UDP side of SSDP discovery. Callers build an M-SEARCH with getSSDPSearchMessage and
 * send it. They then block on responseReceive for replies and on multicastReceive for
 * announcements. close releases both sockets, which makes a blocked receive throw.
 */
package com.ZalveVel.discovery.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

/**
 * Sends SSDP searches from a socket on the local address, where their unicast responses arrive,
 * and listens on the SSDP port for NOTIFY messages. The SSDP address and port are the system
 * properties ssdp.address and ssdp.port (default 239.255.255.250:1900); the group is joined only
 * when that address is a multicast one.
 */
public class SSDPClient {
    /**
     * Receive buffer size; a longer datagram is truncated to this many bytes.
     */
    private static final int MAX_PACKET = 8192;
    private final InetSocketAddress ssdpAddress;
    private final DatagramSocket localSocket;
    private final MulticastSocket notifySocket;

    public SSDPClient(InetAddress localHost) throws IOException {
        ssdpAddress = getSSDPAddress();
        // Port 0 lets the system choose a free port, and M-SEARCH replies come back unicast to it.
        localSocket = new DatagramSocket(new InetSocketAddress(localHost, 0));
        // Bound to the SSDP port on all interfaces, so any datagram sent to that port is received
        // here.
        notifySocket = new MulticastSocket(ssdpAddress.getPort());
        // With a unicast ssdp.address, as the loopback tests use, no group is joined and the
        // socket just listens on the port.
        if (ssdpAddress.getAddress().isMulticastAddress()) {
            notifySocket.joinGroup(ssdpAddress.getAddress());
        }
    }

    private static InetSocketAddress getSSDPAddress() {
        // The properties are read on every call, so a change applies to the next client or search
        // message.
        return new InetSocketAddress(System.getProperty("ssdp.address", "239.255.255.250"), Integer.getInteger("ssdp.port", 1900));
    }

    public static String getSSDPSearchMessage(String searchTarget) {
        InetSocketAddress address = getSSDPAddress();
        return "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + address.getHostString() + ":" + address.getPort() + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: 3\r\n"
                + "ST: " + searchTarget + "\r\n\r\n";
    }

    public void send(String message) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        localSocket.send(new DatagramPacket(data, data.length, ssdpAddress));
    }

    public DatagramPacket responseReceive() throws IOException {
        return receive(localSocket);
    }

    public DatagramPacket multicastReceive() throws IOException {
        return receive(notifySocket);
    }

    private static DatagramPacket receive(DatagramSocket socket) throws IOException {
        // Each call allocates a fresh buffer, so a returned packet is never overwritten by the
        // next receive.
        DatagramPacket packet = new DatagramPacket(new byte[MAX_PACKET], MAX_PACKET);
        socket.receive(packet);
        return packet;
    }

    public boolean isConnected() {
        // Only the local socket is checked; close shuts both sockets together.
        return !localSocket.isClosed();
    }

    public void close() {
        localSocket.close();
        notifySocket.close();
    }
}
