/*
 * Stand-in for the networktools library's subnet scan: checks each address of an IPv4 /24 for
 * reachability on background threads.
 */
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.subnet.Device;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SubnetDevices {
    private static final int TIMEOUT_MILLIS = 1000;
    private final String prefix;

    public interface OnSubnetDeviceFound {
        void onDeviceFound(Device device);

        void onFinished(ArrayList<Device> devicesFound);
    }

    private SubnetDevices(String prefix) {
        this.prefix = prefix;
    }

    public static SubnetDevices fromIPAddress(String ipAddress) {
        // There is no IPv4 check here. The library throws IllegalArgumentException for an invalid
        // address, while this stub takes everything up to the last dot as the prefix.
        return new SubnetDevices(ipAddress.substring(0, ipAddress.lastIndexOf('.') + 1));
    }

    public void findDevices(OnSubnetDeviceFound listener) {
        new Thread(() -> {
            ArrayList<Device> devicesFound = new ArrayList<>();
            ExecutorService pool = Executors.newFixedThreadPool(16);
            for (int i = 0; i < 256; i++) {
                String ip = prefix + i;
                pool.execute(() -> {
                    try {
                        if (InetAddress.getByName(ip).isReachable(TIMEOUT_MILLIS)) {
                            Device device = new Device(ip);
                            synchronized (devicesFound) {
                                devicesFound.add(device);
                            }
                            listener.onDeviceFound(device);
                        }
                    } catch (Exception ignore) {
                    }
                });
            }
            pool.shutdown();
            try {
                pool.awaitTermination(1, TimeUnit.MINUTES);
            } catch (InterruptedException ignore) {
            }
            listener.onFinished(devicesFound);
        }).start();
    }
}
