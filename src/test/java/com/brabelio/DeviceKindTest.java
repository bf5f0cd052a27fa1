/*
 * Checks how DeviceKind picks a remote adapter for a discovered device, and which discovered
 * device it falls back to when a kind is requested. Devices are built directly from a fake SSDP
 * search response plus description XML, so no network is used. The fallback test feeds them into a
 * DiscoveryListener through onDiscoveredDeviceAdded.
 */
package com.brabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.ZalveVel.adapters.androidtv.AndroidtvAdapter;
import com.ZalveVel.adapters.firetv.FiretvAdapter;
import com.ZalveVel.adapters.lg.LgAdapter;
import com.ZalveVel.adapters.samsung.SamsungAdapter;
import com.ZalveVel.discovery.DiscoveryListener;
import com.ZalveVel.discovery.ssdp.SSDPDevice;
import com.ZalveVel.discovery.ssdp.SSDPPacket;
import com.stealthcopter.networktools.subnet.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceKindTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A search response from ip with that ST, and the description the processor would fetch.
     */
    private static SSDPDevice device(String ip, String st, String manufacturer) throws Exception {
        // The raw response carries an ST header and a LOCATION that points at the same ip. The
        // 1900 below is the standard SSDP port, and it is set as the packet's address port.
        byte[] data = ("HTTP/1.1 200 OK\r\nst: " + st + "\r\nLOCATION: http://" + ip + "/d.xml\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(ip), 1900);
        // Every description declares device type tv:1, so only the ST and the manufacturer vary
        // between cases.
        return new SSDPDevice(new SSDPPacket(packet), "<root><device><deviceType>urn:schemas-upnp-org:device:tv:1</deviceType>"
                + "<manufacturer>" + manufacturer + "</manufacturer></device></root>");
    }

    @Test
    public void getAdapterPicksByServiceManufacturerAndType() throws Exception {
        assertEquals(LgAdapter.class, DeviceKind.GetAdapter(device("127.0.0.2", "urn:lge-com:service:webos-second-screen:1", "LG"), context).getClass());
        // ST roku:ecp with manufacturer Samsung still gives SamsungAdapter, while the same ST with
        // manufacturer Roku gives null below.
        assertEquals(SamsungAdapter.class, DeviceKind.GetAdapter(device("127.0.0.2", "roku:ecp", "Samsung"), context).getClass());
        // A device found by a subnet scan, which has no SSDP response, is expected to map to
        // FiretvAdapter.
        assertEquals(FiretvAdapter.class, DeviceKind.GetAdapter(new SSDPDevice(new Device("127.0.0.2")), context).getClass());
        assertEquals(AndroidtvAdapter.class, DeviceKind.GetAdapter(device("127.0.0.2", "_androidtvremote2._tcp.", "Google"), context).getClass());
        assertNull(DeviceKind.GetAdapter(device("127.0.0.2", "roku:ecp", "Roku"), context));
    }

    @Test
    public void getDeviceWithFallbackOrder() throws Exception {
        DiscoveryListener listener = new DiscoveryListener(context, "tag");
        // With nothing discovered there is nothing to fall back to, so the result is null.
        assertNull(DeviceKind.getDeviceWithFallback(DeviceKind.Samsung, listener));
        SSDPDevice roku = device("127.0.0.2", "roku:ecp", "Roku");
        listener.onDiscoveredDeviceAdded(roku);
        // When only the Roku-made device is known, a Samsung request falls back to it.
        assertSame(roku, DeviceKind.getDeviceWithFallback(DeviceKind.Samsung, listener));

        SSDPDevice lg = device("127.0.0.3", "urn:lge-com:service:webos-second-screen:1", "LG");
        SSDPDevice samsung = device("127.0.0.4", "roku:ecp", "Samsung");
        listener.onDiscoveredDeviceAdded(lg);
        listener.onDiscoveredDeviceAdded(samsung);
        assertSame(lg, DeviceKind.getDeviceWithFallback(DeviceKind.LGWebOs, listener));
        // A Roku request is expected to return the Samsung-made device, which also has ST
        // roku:ecp, and not the Roku-made one added first.
        assertSame(samsung, DeviceKind.getDeviceWithFallback(DeviceKind.Roku, listener));
    }
}
