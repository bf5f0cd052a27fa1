/*
 * Reads the phone's Wi-Fi address through WifiManager and turns the platform's packed int into an
 * InetAddress.
 */
package com.ZalveVel.common;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Utils {
    /**
     * This phone's Wi-Fi IPv4 address, or null when it has none.
     */
    public static InetAddress getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 0 means no address, and it is also used when no WifiManager is available.
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        // The int holds the address in little-endian byte order.
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
