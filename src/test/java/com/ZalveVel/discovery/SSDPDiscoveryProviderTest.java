package com.ZalveVel.discovery;

import static com.ZalveVel.discovery.LoopbackHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ZalveVel.discovery.ssdp.SSDPDevice;
import com.stealthcopter.networktools.subnet.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class SSDPDiscoveryProviderTest {
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String WEBOS = "urn:lge-com:service:webos-second-screen:1";
    private final DiscoveryListener listener = new DiscoveryListener(RuntimeEnvironment.getApplication(), "tag");
    /**
     * Both are created only in the main test; closeTvs checks samsung alone because the two are
     * created together.
     */
    private StandInTv samsung;
    private StandInTv lg;

    @After
    public void closeTvs() {
        if (samsung != null) {
            samsung.close();
            lg.close();
        }
    }

    private boolean listed(String ip) {
        return !LoopbackHelper.devicesAt(listener, ip).isEmpty();
    }

    /**
     * Finds live threads by their SSDPDiscoveryProvider. name prefix, so the test can check later
     * that stop ends them.
     */
    private static List<Thread> listenerThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("SSDPDiscoveryProvider.") && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void findsTvsBySearchAndNotifyAndAgainAfterRestart() throws Exception {
        int port = LoopbackHelper.useLoopback("127.0.0.2");
        samsung = new StandInTv("127.0.0.2", port, "Samsung", "Living Room TV", RENDERER, RENDERER, "urn:dial-multiscreen-org:service:dial:1");
        lg = new StandInTv("127.0.0.4", port, "LG Electronics", "Bedroom TV", "urn:schemas-upnp-org:device:Basic:1", WEBOS);
        SSDPDiscoveryProvider provider = new SSDPDiscoveryProvider(RuntimeEnvironment.getApplication(), listener, null);

        provider.start();
        idleUntil(() -> listed("127.0.0.2"));
        // Index 0, because the Samsung TV is the only device listed at this point.
        SSDPDevice tv = listener.getDiscoveredDevice(0);
        assertEquals("Samsung", tv.manufacturer);
        assertEquals("Living Room TV", tv.friendlyName);
        // adapterTag comes from the tag the listener was created with.
        assertEquals("tag", tv.adapterTag);
        assertEquals(RENDERER, tv.serviceList.get(0).serviceType);
        assertFalse(listed("127.0.0.4"));

        lg.sendNotify("127.0.0.3");
        idleUntil(() -> listed("127.0.0.4"));
        // A device found by NOTIFY takes its type from the NT header, here the webOS service.
        assertEquals(WEBOS, listener.getDiscoveredDevice(1).getServiceType());

        listener.refresh();
        provider.restart();
        // Advances the main looper's clock by 500 ms so that work posted by the restart runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> listed("127.0.0.2"));
        // Only the Samsung TV answers the new search, so the list holds one device.
        assertEquals(1, listener.getDiscoveredDeviceAdapter().getCount());

        List<Thread> threads = listenerThreads();
        assertFalse(threads.isEmpty());
        provider.stop();
        for (Thread thread : threads) {
            // Each thread gets three seconds to finish after stop.
            thread.join(3000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void listenerKeepsOneDevicePerAddress() {
        // Two scan records for one address still produce one list entry, and
        // getDiscoveredDevice(1) returns null rather than throwing.
        listener.onDiscoveredDeviceAdded(new SSDPDevice(new Device("127.0.0.5")));
        listener.onDiscoveredDeviceAdded(new SSDPDevice(new Device("127.0.0.5")));
        assertEquals(1, listener.getDiscoveredDeviceAdapter().getCount());
        assertNull(listener.getDiscoveredDevice(1));
        listener.refresh();
        assertEquals(0, listener.getDiscoveredDeviceAdapter().getCount());
    }

    @Test
    public void isIPAddressTakesLiteralsOnly() {
        assertTrue(SSDPDiscoveryProvider.isIPAddress("192.0.2.1"));
        assertTrue(SSDPDiscoveryProvider.isIPAddress("::1"));
        // A hostname is rejected even though it might resolve.
        assertFalse(SSDPDiscoveryProvider.isIPAddress("tv.local"));
    }
}
