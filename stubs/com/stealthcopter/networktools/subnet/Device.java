package com.stealthcopter.networktools.subnet;

/**
 * Stand-in for the networktools library's subnet device: a host that answered.
 */
public class Device {
    public String ip;

    public Device(String ip) {
        this.ip = ip;
    }
}
