/*
 * Stand-in for a TV on the network, a device that is not rebuilt. On a 127.0.0.x address it answers
 * SSDP searches for the service types it serves, can send an alive NOTIFY, and serves its
 * description XML over HTTP.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StandInTv {
    private final String address;
    private final int ssdpPort;
    private final String[] serviceTypes;
    private final String description;
    private final DatagramSocket socket;
    private final HttpServer http;

    public StandInTv(String address, int ssdpPort, String manufacturer, String friendlyName, String deviceType, String... serviceTypes) throws IOException {
        this.address = address;
        this.ssdpPort = ssdpPort;
        this.serviceTypes = serviceTypes;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>")
                .append("<deviceType>").append(deviceType).append("</deviceType>")
                .append("<friendlyName>").append(friendlyName).append("</friendlyName>")
                .append("<manufacturer>").append(manufacturer).append("</manufacturer><serviceList>");
        for (String serviceType : serviceTypes) {
            xml.append("<service><serviceType>").append(serviceType).append("</serviceType></service>");
        }
        description = xml.append("</serviceList></device></root>").toString();

        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/description.xml", exchange -> {
            byte[] body = description.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();

        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, ssdpPort));
        Thread listener = new Thread(this::answerSearches, "StandInTv " + address);
        listener.setDaemon(true);
        listener.start();
    }

    private String location() {
        return "http://" + address + ":" + http.getAddress().getPort() + "/description.xml";
    }

    private void answerSearches() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH")) {
                    continue;
                }
                for (String line : request.split("\r\n")) {
                    // Only an ST equal to one of the served types gets a reply, while a UPnP
                    // device also answers ssdp:all and upnp:rootdevice searches.
                    String st = line.regionMatches(true, 0, "ST:", 0, 3) ? line.substring(3).trim() : null;
                    if (st != null && Arrays.asList(serviceTypes).contains(st)) {
                        send("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + st
                                + "\r\nUSN: uuid:" + address + "::" + st + "\r\nLOCATION: " + location()
                                + "\r\nSERVER: StandInTv/1.0 UPnP/1.0\r\n\r\n", packet.getAddress(), packet.getPort());
                    }
                }
            } catch (IOException e) {
                // Closed, or one bad datagram: the loop condition decides.
            }
        }
    }

    /**
     * Sends an alive NOTIFY for the first service type to the given address at the SSDP port.
     */
    public void sendNotify(String toAddress) throws IOException {
        // The NOTIFY goes unicast to the given address and has no CACHE-CONTROL or SERVER header.
        // A UPnP device multicasts its NOTIFY to the SSDP group and includes both headers.
        send("NOTIFY * HTTP/1.1\r\nHOST: " + toAddress + ":" + ssdpPort + "\r\nNT: " + serviceTypes[0]
                + "\r\nNTS: ssdp:alive\r\nUSN: uuid:" + address + "::" + serviceTypes[0]
                + "\r\nLOCATION: " + location() + "\r\n\r\n", InetAddress.getByName(toAddress), ssdpPort);
    }

    private void send(String message, InetAddress to, int port) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to, port));
    }

    public void close() {
        socket.close();
        http.stop(0);
    }
}
