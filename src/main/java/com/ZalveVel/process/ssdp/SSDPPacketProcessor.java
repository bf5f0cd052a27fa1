/*
 * Filters incoming SSDP packets, then downloads each device description over HTTP on a background
 * thread. From it the processor builds an SSDPDevice and merges it with any earlier record for the
 * same IP in the shared map. The result goes to the listener. setTasks must be called before
 * process, because the task helper is used directly.
 */
package com.ZalveVel.process.ssdp;

import com.ZalveVel.common.BackgroundTasksHelper;
import com.ZalveVel.common.Log;
import com.ZalveVel.discovery.ssdp.SSDPDevice;
import com.ZalveVel.discovery.ssdp.SSDPPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns search responses and alive NOTIFY messages into devices: fetches the description from
 * LOCATION in the background and reports one device per host, carrying every service it announced.
 */
public class SSDPPacketProcessor {
    private static final String TAG = "SSDPPacketProcessor";
    private final ISSDPProcessorListener listener;
    private BackgroundTasksHelper tasks;

    public SSDPPacketProcessor(ISSDPProcessorListener listener) {
        this.listener = listener;
    }

    public void setTasks(BackgroundTasksHelper tasks) {
        this.tasks = tasks;
    }

    public void process(SSDPPacket packet, ConcurrentHashMap<String, SSDPDevice> discoveredServices) {
        String location = packet.getHeader("LOCATION");
        // Searches (our own, echoed back) and byebye messages announce nothing to add.
        if (packet.type.startsWith("M-SEARCH") || "ssdp:byebye".equals(packet.getHeader("NTS")) || location == null) {
            // Packets without a LOCATION header cannot be described, so they are dropped as well.
            return;
        }
        // The HTTP fetch blocks, so it runs on the pool with packet and location captured; after
        // the helper is stopped the task is dropped.
        tasks.runInBackground(() -> {
            try {
                SSDPDevice device = new SSDPDevice(packet, fetch(location));
                // Held while the listener stores the device, so two packets of one host make one.
                synchronized (discoveredServices) {
                    SSDPDevice known = discoveredServices.get(device.ipAddress);
                    if (known != null) {
                        known.addServices(device);
                        device = known;
                    }
                    // When a record was already known, the listener gets that record, so it sees
                    // the merged service list.
                    listener.onProcess(device);
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL, a timeout or malformed XML, is logged and the
                // packet is dropped; a null message is logged as null.
                Log.e(TAG, e.getMessage());
            }
        });
    }

    private static String fetch(String location) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        // The three-second limits keep a silent device from holding a pool thread indefinitely.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. For example, 5000 bytes
            // arrive as chunks of 4096 and 904.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
