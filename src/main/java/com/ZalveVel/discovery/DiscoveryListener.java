/*
 * Gathers the devices reported by the discovery providers into a list that backs a
 * DeviceListAdapter. It keeps at most one entry per IP address. Each report also triggers the ADB
 * subnet scan when a provider has been set.
 */
package com.ZalveVel.discovery;

import android.content.Context;

import com.ZalveVel.adapters.DeviceListAdapter;
import com.ZalveVel.discovery.ssdp.SSDPDevice;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Listens for any device discovered.
 */
public class DiscoveryListener {
    private final DeviceListAdapter discoveredDeviceAdapter;
    private final String originalAdapterTag;
    /**
     * The adapter is given this same list instance, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<SSDPDevice> discoveredDeviceList = new ArrayList<>();
    private static final String  TAG = "DiscoveryListener";
    private ADBDiscoveryProvider adbDiscoveryProvider;


    public DiscoveryListener(Context context, String originalAdapterTag) {
        discoveredDeviceAdapter = new DeviceListAdapter(context, discoveredDeviceList);
        this.originalAdapterTag = originalAdapterTag;
    }

    public void onDiscoveredDeviceAdded(SSDPDevice device) {
        // start adb service discovery on the device's subnet (background task).
        if (adbDiscoveryProvider != null){
            // This runs for every report, duplicates included. Since start is ignored while a scan
            // is active, only the first reported device's subnet is scanned until stop.
            adbDiscoveryProvider.start(device.ipAddress);
        }

        // Check if device already discovered.
        boolean isNewDevice = true;
        for (SSDPDevice d: discoveredDeviceList) {
            // Objects.equals also treats two null addresses as the same device.
            if (Objects.equals(d.ipAddress, device.ipAddress)) {
                isNewDevice = false;
                break;
            }
        }

        if (isNewDevice) {
            // The adapter tag is set only on newly added devices; duplicates are discarded
            // untouched.
            device.adapterTag = originalAdapterTag;
            discoveredDeviceList.add(device);
            discoveredDeviceAdapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        discoveredDeviceList.clear();
        discoveredDeviceAdapter.notifyDataSetChanged();
    }

    public DeviceListAdapter getDiscoveredDeviceAdapter() {
        return discoveredDeviceAdapter;
    }

    public SSDPDevice getDiscoveredDevice(int i) {
        // An index at or past the end returns null instead of throwing.
        return i < discoveredDeviceList.size()? discoveredDeviceList.get(i) : null;
    }

    public void setAdbDiscoveryProvider(ADBDiscoveryProvider adbDiscoveryProvider) {
        this.adbDiscoveryProvider = adbDiscoveryProvider;
    }
}
