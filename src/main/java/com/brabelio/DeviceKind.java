/*
 * Lists the supported TV platforms and maps discovered SSDP devices onto them. getDevice scans the
 * listener's devices for the first one that matches a requested kind. getDeviceWithFallback widens
 * that search through a fixed order of kinds and then falls back to the first device. GetAdapter
 * classifies one device through a lazily built map of per-kind predicates and builds the matching
 * remote-control adapter. For some kinds, the two paths use different matching rules.
 */
package com.brabelio;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;
import com.ZalveVel.adapters.androidtv.AndroidtvAdapter;
import com.ZalveVel.adapters.androidtv.ProtocolType;
import com.ZalveVel.adapters.firetv.FiretvAdapter;
import com.ZalveVel.adapters.lg.LgAdapter;
import com.ZalveVel.adapters.roku.RokuAdapter;
import com.ZalveVel.adapters.samsung.SamsungAdapter;
import com.ZalveVel.adapters.sony.SonyAdapter;
import com.ZalveVel.discovery.DiscoveryListener;
import com.ZalveVel.discovery.ssdp.SSDPDevice;

import java.util.HashMap;
import java.util.Map;

public enum DeviceKind {
    LGWebOs,
    AndroidV1,
    AndroidV2,
    AdbDevice,
    Roku,
    Samsung,
    Sony;

    /**
     * Maps each kind to its predicate; it is built on first use by getDeviceKind, and Roku and
     * Sony get no entry.
     */
    private static Map<DeviceKind, IIsDeviceKind> deviceKindCallbackMap = null;


    /**
     * Returns the first discovered device, in adapter order, that fits the requested kind, or
     * null. Only LGWebOs, AndroidV1, AdbDevice and Samsung have a test here, so AndroidV2, Roku
     * and Sony always yield null.
     */
    public static SSDPDevice getDevice(DeviceKind deviceKind, DiscoveryListener discoveryListener) {

        SSDPDevice selectedDevice = null;
        int deviceCount = discoveryListener.getDiscoveredDeviceAdapter().getCount();
        for (int x = 0; x < deviceCount; x++) {
            selectedDevice = discoveryListener.getDiscoveredDevice(x);
            // An LG TV is recognised by any advertised service whose type contains
            // webos-second-screen.
            if (deviceKind == DeviceKind.LGWebOs && selectedDevice.serviceList != null && selectedDevice.serviceList.size() > 0) {
                for (int i = 0; i < selectedDevice.serviceList.size(); i++) {
                    if (selectedDevice.serviceList.get(i).serviceType.contains("webos-second-screen")) {
                        return selectedDevice;
                    }
                }
            } else if (deviceKind == DeviceKind.AndroidV1 && (selectedDevice.deviceType != null && selectedDevice.deviceType.contains("_androidtvremote"))) {
                // Reached when the device type contains _androidtvremote, a test that also accepts
                // any type containing _androidtvremote2.
                return selectedDevice;
            } else if (deviceKind == DeviceKind.AdbDevice && selectedDevice.getServiceType() == "ADB") {
                return selectedDevice;
            } else if (deviceKind == DeviceKind.Samsung && selectedDevice.manufacturer != null && selectedDevice.manufacturer.equalsIgnoreCase("samsung")) {
                return selectedDevice;
            }
        }

        return null;
    }

    /**
     * Tries the requested kind first, then Samsung, AndroidV2, AndroidV1, LGWebOs and AdbDevice in
     * that order, and otherwise returns the first discovered device. Returns null when nothing has
     * been discovered.
     */
    public static SSDPDevice getDeviceWithFallback(DeviceKind deviceKind, DiscoveryListener discoveryListener) {
        if (discoveryListener.getDiscoveredDeviceAdapter().getCount() == 0)
        {
            return null;
        }
        SSDPDevice returnDevice = getDevice(deviceKind, discoveryListener);
        if (returnDevice != null) {
            return returnDevice;
        }

        // AndroidV2 is listed here, but getDevice has no test for it, so that step never finds a
        // device.
        DeviceKind[] toCheck = new DeviceKind[] { DeviceKind.Samsung, DeviceKind.AndroidV2, DeviceKind.AndroidV1, DeviceKind.LGWebOs, DeviceKind.AdbDevice };

        for(int i=0; i < toCheck.length; i++)
        {
            returnDevice = getDevice(toCheck[i], discoveryListener);
            if (returnDevice != null){
                return returnDevice;
            }
        }

        // The list is non-empty but no kind matched, so the first device is used as a last resort.
        return discoveryListener.getDiscoveredDevice(0);
    }


    /**
     * Builds a new adapter for the device's classified kind, or returns null when no predicate
     * matches. Roku and Sony have no predicate, so this method never reaches their cases.
     */
    public static RemoteControlAdapter GetAdapter(SSDPDevice selectedDevice, Context context) {

        DeviceKind deviceKind = getDeviceKind(selectedDevice);
        if (deviceKind == null)
        {
            return null;
        }

        switch (deviceKind) {
            case LGWebOs:
                return new LgAdapter(context);
            case AndroidV1:
                return new AndroidtvAdapter(context, ProtocolType.V1);
            case AndroidV2:
                return new AndroidtvAdapter(context, ProtocolType.V2);
            case AdbDevice:
                return new FiretvAdapter(context);
            case Roku:
                return new RokuAdapter(context);
            case Samsung:
                return new SamsungAdapter(context);
            case Sony:
                return new SonyAdapter(context);
        }
        return null;
    }

    /**
     * Predicate that decides whether a discovered device belongs to one kind.
     */
    interface IIsDeviceKind {
        boolean IsDeviceKind(SSDPDevice deviceToTest);
    }

    /**
     * Returns the first kind whose predicate accepts the device. The map is a HashMap, so when
     * several predicates match, the winner depends on its iteration order.
     */
    private static DeviceKind getDeviceKind(SSDPDevice deviceToTest) {
        // Filled on the first call and reused by every later call.
        if (deviceKindCallbackMap == null) {
            deviceKindCallbackMap = new HashMap<>();
            deviceKindCallbackMap.put(LGWebOs, (deviceCandidate) -> {
                if (deviceCandidate.serviceList != null && deviceCandidate.serviceList.size() > 0) {
                    for (int i = 0; i < deviceCandidate.serviceList.size(); i++) {
                        if (deviceCandidate.serviceList.get(i).serviceType != null && deviceCandidate.serviceList.get(i).serviceType.contains("webos-second-screen")) {
                            return true;
                        }
                    }
                }
                return false;
            });

            // Both Android entries require a non-null device type, but they decide on the exact
            // service type, compared case-insensitively.
            deviceKindCallbackMap.put(AndroidV2, (deviceCandidate) ->
                    deviceCandidate.deviceType != null && deviceCandidate.getServiceType() != null && deviceCandidate.getServiceType().equalsIgnoreCase("_androidtvremote2._tcp.")
            );

            deviceKindCallbackMap.put(AndroidV1, (deviceCandidate) ->
                    deviceCandidate.deviceType != null && deviceCandidate.getServiceType() != null && deviceCandidate.getServiceType().equalsIgnoreCase("_androidtvremote._tcp.")
            );

            deviceKindCallbackMap.put(AdbDevice, (deviceCandidate) ->
                    deviceCandidate.getServiceType() == "ADB"
            );

            deviceKindCallbackMap.put(Samsung, (deviceCandidate) ->
                            deviceCandidate.manufacturer != null && deviceCandidate.manufacturer.equalsIgnoreCase("samsung")
            );
        }

        for (Map.Entry<DeviceKind, IIsDeviceKind> entry : deviceKindCallbackMap.entrySet()) {
            if (entry.getValue().IsDeviceKind(deviceToTest)) {
                return entry.getKey();
            }
        }

        return null;
    }
}
