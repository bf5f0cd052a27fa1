/*
 * Scans the subnet of a given IP address for devices and probes each one for a fixed list of TCP
 * ports. Every open port is reported by wrapping the device in an SSDPDevice and posting it to the
 * DiscoveryListener on the UI thread through the tasks helper. start runs a scan only when none is
 * active. stop drops the helper and clears the flag, so results that arrive later are discarded
 * and a later start can scan again.
 */
package com.ZalveVel.discovery;

import com.ZalveVel.common.BackgroundTasksHelper;
import com.ZalveVel.common.Log;
import com.ZalveVel.discovery.ssdp.SSDPDevice;
import com.stealthcopter.networktools.PortScan;
import com.stealthcopter.networktools.SubnetDevices;
import com.stealthcopter.networktools.subnet.Device;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ADB provider searches the subnet for devices with known open ports.
 */
public class ADBDiscoveryProvider {
    private static final String TAG = "ADBDiscoveryProvider";
    private final DiscoveryListener discoveryListener;
    private BackgroundTasksHelper tasks;
    /**
     * Each port gets its own scan, so a device with two open ports is reported twice.
     * DiscoveryListener then keeps only one entry per IP.
     */
    private final int [] availablePorts = new int[]{5555, 3000, 3001, 49160, 5900};
    AtomicBoolean isStarted;

    public ADBDiscoveryProvider(DiscoveryListener discoveryListener) {
        isStarted = new AtomicBoolean(false);
        this.discoveryListener = discoveryListener;
        isStarted.set(false);
    }
    public void start(String deviceIpAddress) {
        try {
            // The listener calls start for every device it hears about, including the ones this
            // class reports. The flag turns those calls into no-ops until stop runs.
            if (!isStarted.get()) {
                // The helper is created before scanning begins, so port results have somewhere to
                // be posted. It is built with the value 10.
                tasks = new BackgroundTasksHelper(10, TAG);
                isStarted.set(true);
                doDiscovery(deviceIpAddress);
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void doDiscovery(String ipAddress) {
        SubnetDevices.fromIPAddress(ipAddress).findDevices(new SubnetDevices.OnSubnetDeviceFound() {
            @Override
            public void onDeviceFound(Device device) {
                try {
                    // Ports are probed one after another, each with a one-second TCP timeout.
                    for (int port: availablePorts) {
                        checkOpenPort(device, port);
                    }
                } catch (UnknownHostException e) {
                    // An address that cannot be resolved skips the remaining ports for that device
                    // only.
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFinished(ArrayList<Device> devicesFound) {
            }
        });
    }

    public void stop() {
        Log.d(TAG, "Stopping adb service discovery.");
        if (tasks != null) {
            tasks.stop();
            // notifyListenerOfNewService checks for this null to drop late results.
            tasks = null;
        }
        isStarted.set(false);
    }

    private void checkOpenPort(final Device device, final int port) throws UnknownHostException {
        PortScan.onAddress(device.ip).setTimeOutMillis(1000).setPort(port).setMethodTCP().doScan(new PortScan.PortListener() {
            @Override
            public void onResult(int portNo, boolean open) {
                // Only the port this scan was created for counts, and only when it is open.
                if(port == portNo && open) {
                    notifyListenerOfNewService(new SSDPDevice(device));
                }
            }

            @Override
            public void onFinished(ArrayList<Integer> openPorts) {
            }
        });
    }

    private void notifyListenerOfNewService(final SSDPDevice device) {
        // stop() nulls tasks, so scan results arriving after stop are dropped rather than posted
        // to the UI thread. Read once, as stop() may run on another thread.
        final BackgroundTasksHelper currentTasks = tasks;
        if (currentTasks != null) {
            currentTasks.runOnUI(new Runnable() {
                @Override
                public void run() {
                    discoveryListener.onDiscoveredDeviceAdded(device);
                }
            });
        }
    }
}
