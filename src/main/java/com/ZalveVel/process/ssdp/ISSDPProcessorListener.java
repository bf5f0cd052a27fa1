/*
 * Receives each built or merged device, called from a pool thread.
 */
package com.ZalveVel.process.ssdp;

import com.ZalveVel.discovery.ssdp.SSDPDevice;

public interface ISSDPProcessorListener {
    void onProcess(SSDPDevice device);
}
