package com.ZalveVel.discovery;

import static com.ZalveVel.discovery.LoopbackHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ZalveVel.discovery.ssdp.SSDPDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADBDiscoveryProviderTest {
    private final DiscoveryListener listener = new DiscoveryListener(RuntimeEnvironment.getApplication(), "tag");
    private final ADBDiscoveryProvider provider = new ADBDiscoveryProvider(listener);

    private int count(String ip) {
        List<SSDPDevice> devices = LoopbackHelper.devicesAt(listener, ip);
        for (SSDPDevice device : devices) {
            // Every listed entry must come from the scan, whose service type is the ADB literal.
            assertSame("ADB", device.getServiceType());
        }
        return devices.size();
    }

    /**
     * Lets a started scan run to its end, then delivers its results.
     */
    private static void settle() throws InterruptedException {
        // Waits a fixed two seconds for the background scan, then runs the results queued on the
        // main looper.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsHostWithOpenAdbPortOnceAndOnlyOncePerStart() throws Exception {
        try (ServerSocket adb = new ServerSocket(5555, 50, InetAddress.getByName("127.0.0.7"));
             ServerSocket vnc = new ServerSocket(5900, 50, InetAddress.getByName("127.0.0.7"))) {
            provider.start("127.0.0.1");
            idleUntil(() -> count("127.0.0.7") > 0);
            settle();
            // Still one after settling, so late results add no duplicate.
            assertEquals(1, count("127.0.0.7"));

            // A second start while started scans nothing; after stop() a start scans again.
            listener.refresh();
            provider.start("127.0.0.1");
            settle();
            // refresh emptied the list, so zero here shows that the second start did not scan.
            assertEquals(0, count("127.0.0.7"));
            provider.stop();
            provider.start("127.0.0.1");
            idleUntil(() -> count("127.0.0.7") > 0);
            provider.stop();
        }
    }
}
