/*
 * Parses a raw SSDP datagram once at construction; later lookups read only the stored fields and
 * header map.
 */
package com.ZalveVel.discovery.ssdp;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A received SSDP datagram: its first line (a response, NOTIFY or M-SEARCH), its headers read
 * case-insensitively and the sender's IP.
 */
public class SSDPPacket {
    public final String type;
    public final String ipAddress;
    private final Map<String, String> headers = new HashMap<>();

    public SSDPPacket(DatagramPacket packet) {
        // Only the received length is decoded, and both CRLF and bare LF line endings split lines.
        String[] lines = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8).split("\r?\n");
        type = lines[0].trim();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
        ipAddress = packet.getAddress().getHostAddress();
    }

    public String getHeader(String name) {
        return headers.get(name.toUpperCase(Locale.ROOT));
    }
}
