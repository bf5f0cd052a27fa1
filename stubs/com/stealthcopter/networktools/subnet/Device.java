/*
 * Stand-in for the networktools library's subnet device: a host that answered.
 */
package com.stealthcopter.networktools.subnet;

public class Device {
    /**
     * Only ip is kept here, while the library's Device also has hostname, mac and time fields.
     */
    public String ip;

    public Device(String ip) {
        this.ip = ip;
    }
}
