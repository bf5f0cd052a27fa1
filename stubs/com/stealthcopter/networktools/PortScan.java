/*
 * Stand-in for the networktools library's port scan: a TCP connect to one port of one host on a
 * background thread.
 */
package com.stealthcopter.networktools;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class PortScan {
    private final InetAddress address;
    private int timeOutMillis = 1000;
    private int port;

    public interface PortListener {
        void onResult(int portNo, boolean open);

        void onFinished(ArrayList<Integer> openPorts);
    }

    private PortScan(InetAddress address) {
        this.address = address;
    }

    public static PortScan onAddress(String address) throws UnknownHostException {
        return new PortScan(InetAddress.getByName(address));
    }

    public PortScan setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public PortScan setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * TCP is the only method here.
     */
    public PortScan setMethodTCP() {
        return this;
    }

    /**
     * Checks only the single port set with setPort, which is 0 if setPort was never called. The
     * library's PortScan also scans lists and ranges of ports.
     */
    public void doScan(PortListener listener) {
        new Thread(() -> {
            boolean open;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), timeOutMillis);
                open = true;
            } catch (Exception e) {
                open = false;
            }
            ArrayList<Integer> openPorts = new ArrayList<>();
            if (open) {
                openPorts.add(port);
            }
            listener.onResult(port, open);
            listener.onFinished(openPorts);
        }).start();
    }
}
