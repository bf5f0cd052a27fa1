/*
 * Test utilities that route discovery over loopback. useLoopback fakes the Wi-Fi address through
 * Robolectric's WifiManager shadow and writes the ssdp.address and ssdp.port properties that
 * SSDPClient reads. devicesAt filters the listener's list by IP. The two wait helpers poll a
 * condition, and idleUntil also drains the main looper on each poll.
 */
package com.ZalveVel.discovery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ZalveVel.discovery.ssdp.SSDPDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Points the phone's Wi-Fi address and the SSDP setting at loopback, and waits for background
 * results to reach the main looper.
 */
public class LoopbackHelper {

    /**
     * Sets the Wi-Fi address to 127.0.0.1 and SSDP to ssdpAddress at a free port, which it returns.
     */
    public static int useLoopback(String ssdpAddress) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        int port;
        // Binds port 0 briefly to learn a free port number, then releases it for the SSDP sockets.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        // Both properties must be set before a provider starts, since SSDPClient reads them on
        // construction; they stay set for later tests in the same JVM.
        System.setProperty("ssdp.address", ssdpAddress);
        System.setProperty("ssdp.port", String.valueOf(port));
        return port;
    }

    /**
     * The devices the listener lists at that address.
     */
    public static List<SSDPDevice> devicesAt(DiscoveryListener listener, String ip) {
        List<SSDPDevice> devices = new ArrayList<>();
        // Walks the adapter's count with getDiscoveredDevice and keeps matches in list order.
        for (int i = 0; i < listener.getDiscoveredDeviceAdapter().getCount(); i++) {
            if (listener.getDiscoveredDevice(i).ipAddress.equals(ip)) {
                devices.add(listener.getDiscoveredDevice(i));
            }
        }
        return devices;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Idling runs posted UI work, which is how background results reach the listener's
            // list.
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Polls the condition for up to ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 polls 50 ms apart give the ten seconds; the condition is checked once more after the
        // loop, and the assert fails the test if it is still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
